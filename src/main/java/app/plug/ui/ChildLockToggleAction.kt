package app.plug.ui

import app.base.vibrateDeviceShort
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Sends the inverse of the current child-lock state through the dashboard
 * view model and dismisses the dialog.
 */
internal class ChildLockToggleAction(private val fragment: PlugSmartTabFragment) : () -> Unit {
    override fun invoke() {
        // Vibration runs in its own coroutine and does not delay the command.
        fragment.lifecycleScope.launch { fragment.vibrateDeviceShort() }
        // Throws NullPointerException when helperSheet or its lock state is null.
        val lockOn = (fragment.helperSheet?.isChildLockOn)!!
        val vm = fragment.dashboardViewModel
        // Sends the opposite of the current state: on sends false.
        if (lockOn) vm.sendChildLockCommand(false) else vm.sendChildLockCommand(true)
        fragment.vgDialog.dismiss()
    }
}
