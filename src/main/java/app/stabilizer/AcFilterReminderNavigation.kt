package app.stabilizer

import androidx.core.os.bundleOf
import app.base.navigate
import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderFragment
import com.lorriro.smartv2.R

class AcFilterReminderNavigation(private val fragment: StabilizerAcFilterReminderFragment) : () -> Unit {

    override fun invoke() {
        // The dialog is dismissed before navigating away from this fragment. The bundle passes the
        // device and flags the settings entry point.
        fragment.vgDialog.dismiss()
        navigate(
            fragment,
            R.id.action_acFilterSettingsFragment_to_WifiConfigurationFragment,
            bundleOf(
                "selected_product" to fragment.filterViewModel.deviceInfo,
                "is_from_settings" to true
            )
        )
    }
}
