/*
 * Sends a sleep mode fan command built from the given high and low values, then dismisses the
 * sheet.
 */
package app.fan.bldc

import app.dashboard2.BldcFanDashboardViewModel

class HighLowValueSender(
        private val fragment: BldcDashboardFragment2,
        private val host: BldcFanSleepModeSheet
    ) : (String, String) -> Unit {
        override fun invoke(highValue: String, lowValue: String) {
            // For example, "40" and "20" give "34020".
            val command = "3$highValue$lowValue"
            fragment.dashboardViewModel.sendFanCommand(
                BldcFanDashboardViewModel.speedLevel(85),
                85,
                command
            )
            host.dismiss()
        }
    }
