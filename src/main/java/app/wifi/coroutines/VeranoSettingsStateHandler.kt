/*
 * Applies a security mode picked from a bottom sheet to the Verano IRIS fragment. It saves the
 * pick as the view model's wifiInfo, shows its title in the security mode field, and toggles the
 * password section.
 */
package app.wifi.coroutines

import android.widget.TextView

import android.widget.EditText

import android.view.View
import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.wifi.WiFiSettingsVeranoIrisFragment

/**
 * Verano IRIS Settings Fragment - handles BottomSheetSelectionItem (Security mode selection)
 */
class VeranoSettingsStateHandler(private val fragment: WiFiSettingsVeranoIrisFragment) : Function1<BottomSheetSelectionItem, Unit> {

    override fun invoke(p1: BottomSheetSelectionItem) {
        val currentId = fragment.wifiViewModel.wifiInfo?.id
        // The SSID text is kept when the same id is picked again. A different id, or a null stored
        // wifiInfo, clears it.
        if (currentId != p1.id) {
            (fragment.binding.ssidField as EditText).text?.clear()
        }
        fragment.wifiViewModel.wifiInfo = p1
        (fragment.binding.securityModeField as TextView).setText(p1.title)

        fragment.binding.passwordLayout.visibility = if (fragment.wifiViewModel.hasNoErrorCode()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // When hasNoErrorCode is false the section is hidden and its password text cleared, so a
        // hidden field holds no old value.
        if (!fragment.wifiViewModel.hasNoErrorCode()) {
            (fragment.binding.passwordField as EditText).text?.clear()
        }
    }
}
