/*
 * Applies a security mode picked from a bottom sheet to the credentials fragment. It stores the
 * pick as the view model's wifiInfo, shows its title, and shows or hides the password section
 * based on hasNoErrorCode.
 */
package app.wifi.coroutines

import android.widget.TextView

import android.widget.EditText

import android.view.View
import app.model.BottomSheetSelectionItem

/**
 * SSID picker fragment - handles BottomSheetSelectionItem (Security mode selection)
 */
class IrisSettingsStateHandler(private val fragment: WifiCredentialsFragment) : Function1<BottomSheetSelectionItem, Unit> {

    override fun invoke(p1: BottomSheetSelectionItem) {
        val currentId = fragment.wifiViewModel.wifiInfo?.id
        // Picking the same id again keeps the typed SSID. A different id, or no stored wifiInfo,
        // clears it.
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

        // A hidden password section also loses its text, so no old password stays behind it.
        if (!fragment.wifiViewModel.hasNoErrorCode()) {
            (fragment.binding.passwordField as EditText).text?.clear()
        }
    }
}
