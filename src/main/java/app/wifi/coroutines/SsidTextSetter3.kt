package app.wifi.coroutines

/**
 * SSID picker fragment - sets SSID text when selected
 */
class SsidTextSetter3(private val fragment: WifiCredentialsFragment) : Function1<String, Unit> {

    /**
     * Replaces the SSID field's whole text with the selected value.
     */
    override fun invoke(p1: String) {
        fragment.binding.ssidField.setText(p1)
    }
}
