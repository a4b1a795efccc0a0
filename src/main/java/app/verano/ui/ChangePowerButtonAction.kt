/*
 * Toggles the heater between standby and active by editing the current schedule string and sending
 * it. The new standby flag is written to the dashboard state first. The edited string then goes
 * out as a raw and JSON socket command. Finally it is fed back to the view model under code 202.
 */
package app.verano.ui

import app.ble.SocketCommand
import app.logging.Logger2
import app.service.ScheduleFormatter

class ChangePowerButtonAction(private val fragment: VeranoStatusFragment) : () -> Unit {
    override fun invoke() {
        // state is the new standby flag, the negation of the current one, so true means the device
        // is entering standby.
        val state = !fragment.viewModel.dashboardState.value.isStandBy
        val command = fragment.viewModel.dashboardState.value.scheduleData

        // The status character at index 12 moves between the standby and the active range
        val updatedCommand = if (state) {
            // Entering standby: each of '#' through '*' moves up eight code points, for example
            // '#' becomes '+' and '*' becomes '2'. Any other character at index 12 is left
            // unchanged.
            StringBuffer(command).apply {
                when (command[12]) {
                    '#' -> replace(12, 13, "+")
                    '$' -> replace(12, 13, ",")
                    '%' -> replace(12, 13, "-")
                    '&' -> replace(12, 13, ".")
                    '\'' -> replace(12, 13, "/")
                    '(' -> replace(12, 13, "0")
                    ')' -> replace(12, 13, "1")
                    '*' -> replace(12, 13, "2")
                }
                // Both branches overwrite indices 17 and 18 with "yy". The command must be at
                // least 17 characters long, or command[12] or replace throws.
                replace(17, 19, "yy")
            }.toString()
        } else {
            // Leaving standby reverses the mapping, for example '+' back to '#' and '2' back to
            // '*'.
            StringBuffer(command).apply {
                when (command[12]) {
                    '+' -> replace(12, 13, "#")
                    ',' -> replace(12, 13, "$")
                    '-' -> replace(12, 13, "%")
                    '.' -> replace(12, 13, "&")
                    '/' -> replace(12, 13, "'")
                    '0' -> replace(12, 13, "(")
                    '1' -> replace(12, 13, ")")
                    '2' -> replace(12, 13, "*")
                }
                replace(17, 19, "yy")
            }.toString()
        }

        // The request factory gets type 1 with the edited string, current settings and device
        // info. Its JSON form travels in the same SocketCommand as the raw string.
        val forNous = ScheduleFormatter.VeranoRequestFactory.buildUpdateRequest(1, updatedCommand,  fragment.viewModel.dashboardState.value.veranoSettings,  fragment.viewModel.deviceInfo)
        val nousCommand = fragment.viewModel.gson.toJson(forNous)

        Logger2.debug("Verano", "changePowerButtonStatus Status : $state , Command : $updatedCommand ")
        Logger2.debug("Verano", "changePowerButtonStatus Status : $state , nousCommand : $nousCommand ")


        // The standby flag is updated before sending, so observers see the new state even if the
        // send is slow.
        fragment.viewModel.dashboardState.value = fragment.viewModel.dashboardState.value.copy(isStandBy = state)
        fragment.viewModel.sendCommandListDirect(listOf(SocketCommand(300, updatedCommand, 0L,
            nousCommand
        )))
        // Code 202 is registered as saving-disabled and the edited string is parsed locally as
        // code 202, so the dashboard reflects the change without waiting for a reply.
        fragment.viewModel.addSavingDisabledCommand(202)
        fragment.viewModel.parseScheduleData(202, updatedCommand)
    }
}
