/*
 * A callback that only dismisses the schedule fragment's vgDialog.
 */
package app.fan.bldc

class DismissFragmentDialogAction(private val fragment: BldcGladoFanLightScheduleFragment) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
