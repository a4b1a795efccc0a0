/*
 * Launches BuzzerDialogCoroutine in the owner's lifecycle scope, then dismisses vgDialog without
 * waiting for it.
 */
package heater.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class DismissAfterLaunch(val owner: HeaterStatusTabFragment) : Function0<Unit> {
    operator override fun invoke() {
        owner.lifecycleScope.launch { owner.BuzzerDialogCoroutine() }
        owner.vgDialog.dismiss()
    }
}
