/*
 * Sends a timer command built from the heater status text, with its sixth character set to '0' and
 * the flag set to false. The status text must be at least six characters long.
 */
package heater.ui

import app.data.RetrofitLogger

class SendModeOffAction(
    private val fragment: HeaterStatusTabFragment,
) : () -> Unit {
    override fun invoke() {
        val heaterState = fragment.heaterState
        val heaterStatus = heaterState?.heaterStatus
        fragment.dashboardViewModel.sendTimerCommandWithFlag(
            heaterStatus.let { StringBuilder(it.toString()).apply { setCharAt(5, '0') }.toString() },
            false,
        )
    }
}
