/*
 * No-argument callback that sends one fixed sleep mode fan command and then dismisses the sheet.
 */
package app.fan.bldc

import app.dashboard2.BldcFanDashboardViewModel

class SendThresholdLambda(
        private val fragment: BldcDashboardFragment2,
        private val host: BldcFanSleepModeSheet
    ) : () -> Unit {
        /**
         * The same 50 is used both for speedLevel and as the value passed beside it.
         */
        override fun invoke() {
            // Sends the fixed command "300" at level 50, then calls host.dismiss().
            fragment.dashboardViewModel.sendFanCommand(
                BldcFanDashboardViewModel.speedLevel(50),
                50,
                "300"
            )
            host.dismiss()
        }
    }
