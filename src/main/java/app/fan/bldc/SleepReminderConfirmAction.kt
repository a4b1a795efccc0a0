/*
 * Confirm callback: vibrates briefly, sends sleep reminder "00000" through the view model, then
 * dismisses the dialog.
 */
package app.fan.bldc

import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import kotlinx.coroutines.launch

class SleepReminderConfirmAction(private val fragment: BldcSmartSettingsFragment) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch {
            BaseFragment.vibrateDeviceShort(fragment)
        }
        fragment.dashboardViewModel.sendSleepReminder("00000")
        fragment.vgDialog.dismiss()
    }
}
