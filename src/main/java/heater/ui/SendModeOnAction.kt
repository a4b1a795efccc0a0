package heater.ui

import app.data.RetrofitLogger

class SendModeOnAction(
    private val fragment: HeaterStatusTabFragment,
) : () -> Unit {
    override fun invoke() {
        val heaterState = fragment.heaterState
        val heaterStatus = heaterState?.heaterStatus
        fragment.dashboardViewModel.sendTimerCommandWithFlag(
            heaterStatus.let { RetrofitLogger.setCharAndGet("1", 0, StringBuilder(it.toString()), 5, "stringBuilder.toString()") },
            true,
        )
    }
}
