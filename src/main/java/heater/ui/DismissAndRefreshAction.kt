/*
 * Closes the status tab fragment's dialog, then refreshes its temperature preset.
 */
package heater.ui

class DismissAndRefreshAction(
    private val fragment: HeaterStatusTabFragment
) : Function0<Unit> {
    override fun invoke() {
        val dialog = this.fragment.vgDialog
        dialog.dismiss()
        fragment.updateTempPreset()
    }
}
