/*
 * Starts EnergyLimitConfirmCoroutine in the fragment's lifecycleScope, which cancels it if the
 * fragment is destroyed, and then dismisses vgDialog.
 */
package app.stabilizer

import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class DismissDialogCallback(
    private val fragment: EnergySettingsFragment
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch { EnergyLimitConfirmCoroutine(fragment).run() }
        fragment.vgDialog.dismiss()
    }
}
