/*
 * Handles a temperature picked from a bottom sheet. It compares the pick with the temperature
 * already shown and rejects any pick that is not higher. For a higher pick, it builds a nested
 * command from the current status and sends it as sleep mode, then shows the chosen temperature.
 */
package app.stabilizer

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment
import com.lorriro.smartv2.R
import app.util.buildCommand

class ScheduleSaveHandler(
    private val fragment: StabilizerCreateScheduleFragment
) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(
        p1: BottomSheetSelectionItem
    ) {
        val binding = fragment.binding
        val currentTemperature = StabilizerCreateScheduleFragment.parseTemperature(binding.tvTemperature.text.toString())
        // The item must have a title, or !! throws. For example, a pick that parses to 24 while
        // tvTemperature parses to 24 fails the strictly-greater test and only shows the snackbar.
        val selectedTemperature = StabilizerCreateScheduleFragment.parseTemperature(p1.title!!)

        if (selectedTemperature <= currentTemperature) {
            fragment.showSnackbar(fragment.getString(R.string.sleep_mode_temperature_validation))
        } else {
            p1.checked = true

            val status = fragment.currentStatus
            // A null status, or a status without sleep mode, gives 0.
            val isSleepMode = if (
                status?.sleepMode == true
            ) {
                1
            } else {
                0
            }
            val temperatureInt: Int? = StabilizerCreateScheduleFragment.parseTemperature(p1.title!!)

            if (status != null) {
                // Three nested buildCommand calls: the work mode and sleep flag go innermost,
                // command 5 wraps that with "1", and command 9 adds the temperature.
                val sleepCmd = buildCommand(11, 0, 0, status.acWorkMode, isSleepMode.toString())
                val cmd = buildCommand(5, 0, 0, sleepCmd, "1")
                if (temperatureInt != null) {
                    fragment.dashboardViewModel.sendSleepMode(
                        temperatureInt,
                        buildCommand(9, 10, 1, cmd, temperatureInt.toString()),
                        isSleepMode == 1
                    )
                } else {
                    fragment.dashboardViewModel.sendSleepMode(0, sleepCmd, false)
                }
            }
            // This label update also happens when status is null and nothing was sent.
            binding.tvSleepModeTemp.setText(fragment.getString(R.string.temperature_placeholder, selectedTemperature.toString()))
        }
    }
}
