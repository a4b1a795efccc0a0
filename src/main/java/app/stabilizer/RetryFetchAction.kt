package app.stabilizer

import androidx.lifecycle.lifecycleScope
import app.dialog.SnackbarDialog
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class RetryFetchAction(
    private val presenter: EnergySettingsFragment
) : () -> Unit {
    override fun invoke() {
        val info = presenter.energyInfo
        // Both energy limit fields must be non-null, otherwise a network error snackbar is shown.
        // The dialog is dismissed in either case.
        if (info?.energyLimitUnit != null && info.energyLimitDuration != null) {
            presenter.lifecycleScope.launch {
                EnergyLimitConfirmCoroutine(presenter).run()
            }
        } else {
            presenter.vgSnackbar.showMessage(
                message = presenter.getString(R.string.network_error_common)
            )
        }
        presenter.vgDialog.dismiss()
    }
}
