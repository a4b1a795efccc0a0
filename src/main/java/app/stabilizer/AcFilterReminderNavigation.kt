package app.stabilizer

import androidx.core.os.bundleOf
import app.base.navigate
import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderFragment
import com.lorriro.smartv2.R

class AcFilterReminderNavigation(private val fragment: StabilizerAcFilterReminderFragment) : () -> Unit {

    override fun invoke() {
        // The dialog is dismissed before navigating away from this fragment. The bundle passes the
        // device and flags the settings entry point. The Wi-Fi settings screen is reached by its
        // destination id in the home graph (both screens sit in the My Products graph).
        fragment.vgDialog.dismiss()
        navigate(
            fragment,
            R.id.wifiConfiguration,
            bundleOf(
                "selected_product" to fragment.filterViewModel.deviceInfo,
                "is_from_settings" to true
            )
        )
    }
}
