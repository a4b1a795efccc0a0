/*
 * A callback that only dismisses the dashboard fragment's vgDialog.
 */
package app.fan.bldc

class DismissBottomSheetAction(private val fragment: BldcDashboardFragment2) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
