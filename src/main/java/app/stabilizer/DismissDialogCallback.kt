package app.stabilizer

import app.util.CryptoMathUtils
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class DismissDialogCallback(
    private val fragment: EnergySettingsFragment
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Launching does not wait, so the dialog closes while the confirmation coroutine may still
        // run.
        CryptoMathUtils.getLifecycleScope(fragment).launch(block = EnergyLimitConfirmCoroutine(fragment, null))
        fragment.vgDialog.dismiss()
    }
}
