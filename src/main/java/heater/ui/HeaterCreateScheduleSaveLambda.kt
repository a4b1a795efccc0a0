/*
 * Sends the start and end schedule commands when the fragment's time is valid, otherwise shows the
 * time dialog; either way the dialog is then dismissed.
 */
package heater.ui

import com.lorriro.smart.view.heater.iris.HeaterCreateScheduleFragment

class HeaterCreateScheduleSaveLambda(
        private val fragment: HeaterCreateScheduleFragment,
) : () -> Unit
{
    override fun invoke()
    {
        with(fragment) {
            if (isTimeValid()) {
                dashboardViewModel.sendScheduleCommands(startCommand, endCommand)
            } else {
                showWaterHeaterTimeDialog()
            }
            vgDialog.dismiss()
        }
    }
}
