/*
 * Mirrors the mood light dashboard state from the fragment's view model into its UI while the
 * fragment is started. collect suspends inside whenStarted and passes each emitted
 * ImaginaDashboardData to a private collector. The collector stores a copy on the fragment, then
 * updates the switch, the brightness bar and the mood selection from that stored copy.
 */
package app.fan.imagina

import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.whenStarted
import app.logging.Logger2
import com.lorriro.smart.view.fan.imagina.ImaginaMoodLightFragment
import kotlinx.coroutines.flow.FlowCollector

internal class CollectStates(private val fragment: ImaginaMoodLightFragment) {

    suspend fun collect() {
        fragment.whenStarted {
            fragment.dashboardViewModel.dashboardStateFlow.collect(DashboardCollector(fragment))
        }
    }

    private class DashboardCollector(private val fragment: ImaginaMoodLightFragment) : FlowCollector<ImaginaDashboardData> {
        override suspend fun emit(value: ImaginaDashboardData) {
            // Later steps read fragment.moodLightState rather than value, so this assignment must
            // come first.
            fragment.moodLightState = value.copy()
            Logger2.debug(ImaginaMoodLightFragment.CANONICAL_NAME, "dashboardData = ${fragment.moodLightState}")

            (fragment.binding.switchMoodLight as SwitchCompat).isChecked = fragment.moodLightState?.isLedOn == true

            // A null intensity leaves the bar untouched, and equal progress skips the listener
            // swap.
            fragment.moodLightState?.ledIntensity?.toInt()?.let {
                if ((fragment.binding.sbBrightness as SeekBar).progress != it) {
                    // Detach the listener so the programmatic update is not reported back as a user change
                    (fragment.binding.sbBrightness as SeekBar).setOnSeekBarChangeListener(null)
                    (fragment.binding.sbBrightness as SeekBar).progress = it
                    (fragment.binding.sbBrightness as SeekBar).setOnSeekBarChangeListener(fragment.brightnessListener)
                }
            }

            fragment.moodLightState?.ledMoodMode?.toInt()?.let {
                Logger2.debug(ImaginaMoodLightFragment.CANONICAL_NAME, "Imagina Mood Mode : $it")
                // Modes 1 to 3 all call selectMood with first argument 3, and any mode outside 0
                // to 5 selects nothing. For example, mode 4 calls selectMood(1, 4).
                when (it) {
                    0 -> fragment.moodAdapter.selectMood(0, it)
                    1, 2, 3 -> fragment.moodAdapter.selectMood(3, it)
                    4 -> fragment.moodAdapter.selectMood(1, it)
                    5 -> fragment.moodAdapter.selectMood(2, it)
                }
            }
        }
    }
}
