/*
 * A no-argument callback that closes the scheduler fragment's vgDialog.
 */
package app.stabilizer

class DismissInfoSheetAction(private val fragment: StabilizerSchedulerFragment) : () -> Unit {

   override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
