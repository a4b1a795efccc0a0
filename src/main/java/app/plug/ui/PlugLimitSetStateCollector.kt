/*
 * Collects dashboard state while the fragment is at least STARTED and refreshes the limit settings
 * list from each state. Each state sets the pending low and high cut, the selected current, and
 * adapter rows 0 to 3. When the energy limit is on, row 3 also gets a progress display, based on
 * time when a duration is reported and otherwise on energy units.
 */
package app.plug.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun PlugLimitSetTabFragment.collectStates() {
    // Cancels collection when the lifecycle falls below STARTED and runs it again on each return
    // to STARTED.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        dashboardViewModel.dashboardStateReadOnly.collect { state ->
            val info = state.copy()
            plugInfo = info

            // Zero means unset, so the defaults 100 and 280 apply; for example, lowCut 0 shows 100
            // and lowCut 190 shows 190.
            pendingLimit = info.lowCut.takeIf { it != 0 } ?: 100
            pendingCut = info.highCut.takeIf { it != 0 } ?: 280
            // A null or zero current limit falls back to the fragment's maxCurrentAmps.
            selectedLimit = info.currentLimit.takeIf { (it?:0) != 0 } ?: this@collectStates.maxCurrentAmps

            settingsAdapter.updateItem(0, PlugLimitSetTabFragment.formatVoltage(pendingLimit))
            settingsAdapter.updateItem(1, PlugLimitSetTabFragment.formatVoltage(pendingCut))
            settingsAdapter.updateItem(2, "$selectedLimit A")
            settingsAdapter.updateItem(3, power = info.isEnergyLimitOn)
            if (info.isEnergyLimitOn) {
                plugInfo?.let { plugInfo ->
                    var progress: Int
                    var startValue: String
                    var midValue: String
                    var endValue: String

                    val duration = plugInfo.energyLimitDuration
                    val remaining = plugInfo.energyLimitRemainingTime

                    // Time mode applies unless the duration is the 999 marker or no remaining time
                    // is reported.
                    if (duration != "999" && !remaining.isNullOrBlank()) {
                        // Remaining time arrives in 10-second steps and duration in tenths of an
                        // hour. For example, remaining 90 gives 900 s and duration 15 gives 5400
                        // s, so progress is 16.
                        val remainingSeconds = remaining.toInt() * 10
                        val durationSeconds = (duration!!.toFloat() / 10 * 60 * 60).toInt()

                        startValue = formatDuration(remainingSeconds)
                        midValue = formatDuration(0)
                        endValue = formatDuration(durationSeconds)
                        progress = ((remainingSeconds / durationSeconds.toFloat()) * 100).toInt()
                    } else {
                        val unit = plugInfo.energyLimitUnit
                        // A unit of 999 also leaves nothing to show, so all texts are empty and
                        // progress is zero.
                        if (unit == "999") {
                            startValue = ""
                            midValue = ""
                            endValue = ""
                            progress = 0
                        } else {
                            // Both values are in tenths of a kWh; for example, remaining 25 and
                            // unit 100 give 2.5 of 10.0 kWh, which is progress 25.
                            val remainingKWh = plugInfo.energyLimitRemainingUnit!!.toFloat() / 10f
                            val limitKWh = unit!!.toFloat() / 10f

                            startValue = formatEnergyUnit(remainingKWh)
                            midValue = formatEnergyUnit(0f)
                            endValue = formatEnergyUnit(limitKWh)
                            progress = ((remainingKWh / limitKWh) * 100).toInt()
                        }
                    }

                    // The middle text is always the formatted zero, and it is passed as
                    // measureUnit.
                    settingsAdapter.updateEnergyItem(
                        key = 3,
                        startText = startValue,
                        measureUnit = midValue,
                        endText = endValue,
                        progress = progress
                    )
                }
            }

        }//end of collect
    }//end of repeat
}
