package app.wifi.coroutines

import com.google.android.material.textfield.TextInputLayout
import android.widget.TextView
import android.widget.EditText

import android.view.View
import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.wifi.WiFiSettingsFragment

/**
 * Invoked when an item is picked from the selection bottom sheet.
 *
 * Stores the selection, shows its title and shows or hides the password
 * input depending on the view model's state.
 */
class WiFiNetworkSelectHandler(private val fragment: WiFiSettingsFragment) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke( selected: BottomSheetSelectionItem) {
        // The SSID field is cleared only when an item with a different id is picked. Reselecting
        // the same id keeps its text.
        if (fragment.getViewModel().wifiInfo?.id != selected.id)
            (fragment.binding.ssidField as EditText).text?.clear()
        fragment.getViewModel().wifiInfo = selected
        (fragment.binding.securityModeField as TextView).setText(selected.title)
        // Both this check and the clear below run after wifiInfo is replaced. The password is
        // cleared only when its layout is hidden.
        (fragment.binding.passwordLayout as TextInputLayout).visibility = if (!fragment.getViewModel().hasNoErrorCode()) View.GONE else View.VISIBLE

        if (!fragment.getViewModel().hasNoErrorCode())
            (fragment.binding.passwordField as EditText).text?.clear()
    }
}
