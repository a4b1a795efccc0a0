package app.wifi.coroutines

import android.widget.TextView

import android.widget.EditText

import android.view.View
import app.model.BottomSheetSelectionItem

/**
 * SSID picker fragment - handles BottomSheetSelectionItem (Security mode selection)
 */
class IrisSettingsStateHandler(private val f: WifiCredentialsFragment) : Function1<BottomSheetSelectionItem, Unit> {

    override fun invoke(p1: BottomSheetSelectionItem) {
        val currentId = f.wifiViewModel.wifiInfo?.id
        // The SSID is cleared only when a different id is picked.
        if (currentId != p1.id) {
            (f.binding.ssidField as EditText).text?.clear()
        }
        f.wifiViewModel.wifiInfo = p1
        (f.binding.securityModeField as TextView).setText(p1.title)

        f.binding.passwordLayout.visibility = if (f.wifiViewModel.hasNoErrorCode()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The password field is hidden in this case, so its text is cleared as well.
        if (!f.wifiViewModel.hasNoErrorCode()) {
            (f.binding.passwordField as EditText).text?.clear()
        }
    }
}
