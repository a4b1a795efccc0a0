/*
 * Keeps the auto-settings fragment's list rows in step with the dashboard state flow while that
 * fragment is started. collectStates runs inside whenStarted and delegates to the nested
 * collector. For each emitted PumpDashboardData, the collector stores a copy on the fragment. It
 * then rewrites rows 0, 1 and 2 of the settings adapter: the minimum and maximum water levels as
 * percentage text, and the stand-by flag as the checked state.
 */
package pump

import androidx.lifecycle.whenStarted
import app.pump.PumpDashboardData
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

class CollectStatesCoroutine(private val fragment: PumpAutoSettingsFragment) {

    suspend fun collectStates() {
        fragment.whenStarted {
            CollectWaterLevelCoroutine(fragment).collectWaterLevel()
        }
    }

    class CollectWaterLevelCoroutine(private val fragment: PumpAutoSettingsFragment) {

        suspend fun collectWaterLevel() {
            fragment.dashboardViewModel.dashboardState.collect(
                WaterLevelStateCollector(fragment)
            )
        }

        class WaterLevelStateCollector(private val fragment: PumpAutoSettingsFragment):FlowCollector<PumpDashboardData> {
            override suspend fun emit(value: PumpDashboardData) {
                // The copy is stored before the rows are updated, so the rows format from the new
                // value. WaterLevelSelectionHandler later reads this same field when a row is
                // tapped.
                fragment.dashboardData = value.copy()

                // Rows 0 and 1 always pass checked = false, so only row 2 can ever appear checked.
                fragment.settingsAdapter.updateItemStatus(
                    0,
                    desc = fragment.getString(
                        R.string.water_level_percentage,
                        fragment.dashboardData?.autoModeMinWaterLevel
                    ),
                    checked = false
                )


                fragment.dashboardData?.run {
                    fragment.settingsAdapter.updateItemStatus(
                        1,
                        desc = fragment.getString(
                            R.string.water_level_percentage,
                            this.autoModeMaxWaterLevel
                        ),
                        checked = false
                    )
                }

                // Row 2 carries no description text; its checked state mirrors isStandByEnabled().
                fragment.dashboardData?.run {
                    fragment.settingsAdapter.updateItemStatus(
                        2,
                        desc = null,
                        checked = this.isStandByEnabled()
                    )
                }
            }
        }
    }
}
