/*
 * Handles a tap on a schedule row. When the heater state is known, standby or manual mode blocks
 * editing with a snackbar. Otherwise it opens the create-schedule screen in edit mode for that
 * row. When heaterState is null the tap does nothing.
 */
package app.verano.ui

import androidx.core.os.bundleOf
import com.lorriro.smartv2.R

class ScheduleItemClickHandler(private val fragment: VeranoSchedulerTabFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val heaterState = fragment.heaterState
        if (heaterState != null) {
            when {
                // Standby is checked before manual mode, so a state with both flags shows only the
                // standby message.
                heaterState.isStandBy -> {
                    fragment.showSnackbar(fragment.getString(R.string.standby_mode_is_active))
                }

                heaterState.isManualMode -> {
                    fragment.showSnackbar(fragment.getString(R.string.manual_mode_is_active))
                }

                else -> {
                    // The !! throws if scheduleList is null, and the lookup throws if position is
                    // outside the list.
                    val bundle = bundleOf(
                        "schedule" to heaterState.scheduleList!![position],
                        "schedule_edit" to true,
                        "schedule_position" to position
                    )

                    fragment.navigate(
                        R.id.action_fragment_verano_dashboard_to_veranoCreateScheduleFragment,
                        bundle
                    )
                }
            }
        }
    }
}
