/*
 * Applies a Wi-Fi security mode chosen in a bottom sheet to the Iris form. It stores the choice in
 * the view model, shows its title in the security-mode field, and shows or hides the password
 * input using the view model's rule.
 */
package app.product.ui

import com.google.android.material.textfield.TextInputLayout

import android.text.Editable
import android.view.View
import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.configuration.IrisConfigurationFragment
import com.lorriro.smart.view.custom.VgTextInputEditText

class IrisWifiUpdateLambda(private val fragment: IrisConfigurationFragment) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(data: BottomSheetSelectionItem) {
        fragment.configViewModel.securityMode = data
        val binding = fragment.binding
        (binding.wifiLayout.securityModeField as VgTextInputEditText).setText(data.title)
        (binding.wifiLayout.passwordLayout as TextInputLayout).visibility =
            if (!fragment.configViewModel.isPasswordRequired()) View.GONE else View.VISIBLE
        // Clearing the field while it is hidden means no password typed earlier stays in it.
        if (!fragment.configViewModel.isPasswordRequired()) {
            val editText: Editable? = (binding.wifiLayout.passwordField as VgTextInputEditText).text
            editText?.clear()
        }
    }
}
