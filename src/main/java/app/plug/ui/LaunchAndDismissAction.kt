/*
 * Starts EnergyLimitConfirmJob in the owner's lifecycle scope, then closes the dialog without
 * waiting for the job.
 */
package app.plug.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class LaunchAndDismissAction(private val owner: PlugLimitSetTabFragment) : () -> Unit {
    override fun invoke() {
        owner.lifecycleScope.launch { EnergyLimitConfirmJob(owner)() }
        owner.vgDialog.dismiss()
    }
}
