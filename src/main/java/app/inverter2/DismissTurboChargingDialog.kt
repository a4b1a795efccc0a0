/*
 * Dismisses the fragment's turbo charging dialog when invoked as a callback.
 */
package app.inverter2

class DismissTurboChargingDialog(
    private val owner: InverterSmartSettingsFragment
) : () -> Unit {
    override fun invoke() {
        owner.turboChargingDialog.dismiss()
    }
}
