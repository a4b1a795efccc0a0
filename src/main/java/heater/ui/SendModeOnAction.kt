/*
 * Sends a timer command built from the heater status text, with its sixth character set to '1' and
 * the flag set to true. The status text must be at least six characters long.
 */
package heater.ui

import app.data.RetrofitLogger

class SendModeOnAction(
    private val fragment: HeaterStatusTabFragment,
) : () -> Unit {
    override fun invoke() {
        val heaterState = fragment.heaterState
        val heaterStatus = heaterState?.heaterStatus
        fragment.dashboardViewModel.sendTimerCommandWithFlag(
            heaterStatus.let { StringBuilder(it.toString()).apply { setCharAt(5, '1') }.toString() },
            true,
        )
    }
}
