/*
 * Function object that dismisses the activity's shared vgDialog.
 */
package app.base

class DismissDialogAction(private val activity: DashboardBaseActivity) : () -> Unit {
    override fun invoke() {
        activity.vgDialog.dismiss()
    }
}
