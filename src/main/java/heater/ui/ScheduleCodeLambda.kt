package heater.ui

class ScheduleCodeLambda(private val fragment: HeaterStatusTabFragment, private val day: Int) :
    () -> Unit {
    override fun invoke() = with(fragment) {
        // Keeps characters 0–2 and everything from index 7 of heaterStatus, putting day followed
        // by "10" in between. Needs heaterStatus of at least 7 characters.
        // Before the heater reports its status, the dialog closes as on No.
        val status = heaterState?.heaterStatus ?: return@with DismissAndRefreshAction(this)()
        val command =
            status.substring(0, 3) + day + "10" +
                    status.substring(7)

        dashboardViewModel.sendTimerCommand(day, command)
        resetTempCards()
        dashboardViewModel.requestStatus()
        vgDialog.dismiss()
    }
}
