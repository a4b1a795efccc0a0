package app.product.ui

import com.lorriro.smart.view.configuration.IrisConfigurationFragment
import com.lorriro.smart.view.custom.VgTextInputEditText

/** Puts the given SSID into the SSID field of the fragment. */
class SsidTextSetter(
    val fragment: IrisConfigurationFragment,
) : (String) -> Unit {
    /**
     * Replaces whatever is already in the SSID field.
     */
    override fun invoke(ssid: String) {
        (fragment.binding.wifiLayout.ssidField as VgTextInputEditText).setText(ssid)
    }
}
