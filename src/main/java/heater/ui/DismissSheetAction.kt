/*
 * Zero-argument callback that only dismisses the settings fragment's vgDialog.
 */
package heater.ui

class DismissSheetAction(val owner: HeaterSettingsFragment) : Function0<Unit> {
    operator override fun invoke() {
        owner.vgDialog.dismiss()
    }
}
