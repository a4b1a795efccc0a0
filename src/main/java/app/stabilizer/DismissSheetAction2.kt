/*
 * Closes the scheduler fragment's vgDialog, exactly as DismissInfoSheetAction does.
 */
package app.stabilizer

class DismissSheetAction2(private val fragment: StabilizerSchedulerFragment) : () -> Unit {

   override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
