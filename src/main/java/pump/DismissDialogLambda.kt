/*
 * Function object that dismisses the status fragment's message dialog when invoked.
 */
package pump

internal class DismissDialogLambda(
    private val self: PumpStatusFragment,
) : Function0<Unit> {
    override fun invoke() {
        self.vgDialog.dismiss()
    }
}
