/*
 * Retries the energy limit confirmation when both the unit and the duration are known, and
 * otherwise shows a network error. The dialog is dismissed in either case.
 */
package app.stabilizer

import androidx.lifecycle.lifecycleScope
import app.dialog.SnackbarDialog
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class RetryFetchAction(
    private val fragment: EnergySettingsFragment
) : () -> Unit {
    override fun invoke() {
        val info = fragment.energyInfo
        if (info?.energyLimitUnit != null && info.energyLimitDuration != null) {
            // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when the
            // fragment is destroyed.
            fragment.lifecycleScope.launch {
                EnergyLimitConfirmCoroutine(fragment).run()
            }
        } else {
            fragment.vgSnackbar.showMessage(
                message = fragment.getString(R.string.network_error_common)
            )
        }
        fragment.vgDialog.dismiss()
    }
}
