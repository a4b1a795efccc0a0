package app.plug.ui

import androidx.lifecycle.lifecycleScope
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class SaveOrDismissAction(
    private val fragment: PlugLimitSetTabFragment
) : () -> Unit {
    /**
     * The sheet job runs only when both limit unit and duration are known. The dialog is dismissed
     * in every case.
     */
    override fun invoke() {
        val info = fragment.plugInfo
        if (info?.energyLimitUnit != null && info.energyLimitDuration != null) {
            fragment.lifecycleScope.launch {
                EnergyLimitSheetJob(fragment).invoke()
            }
        } else fragment.vgSnackbar.showMessage(message = fragment.getString(R.string.network_error_common))
        fragment.vgDialog.dismiss()
    }
}
