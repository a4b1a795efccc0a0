package app.plug.ui

import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class EnergyLimitConfirmJob(private val fragment: PlugLimitSetTabFragment) {
    suspend operator fun invoke() {
        BaseFragment.vibrateDeviceShort(activity = fragment)

        // The energy limit sheet opens only when both unit and duration are known. Otherwise the
        // common network error is shown.
        if (fragment.plugInfo?.energyLimitUnit != null && fragment.plugInfo?.energyLimitDuration != null) {
            fragment.lifecycleScope.launch { EnergyLimitSheetJob(fragment = fragment).run() }

        } else {
            fragment.vgSnackbar.showMessage(message = fragment.getString(R.string.network_error_common))
        }
    }
}
