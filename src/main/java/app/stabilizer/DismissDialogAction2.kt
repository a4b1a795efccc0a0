/*
 * Closes the energy settings fragment's vgDialog when called as a no-argument callback.
 */
package app.stabilizer

class DismissDialogAction2 (private val fragment: EnergySettingsFragment) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
