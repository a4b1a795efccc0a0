package pump

/**
 * Lets a callback slot close the status tab fragment's vgDialog.
 */
internal class DismissDialogLambda(
    private val self: PumpStatusTabFragment,
) : Function0<Unit> {
    override fun invoke() {
        self.vgDialog.dismiss()
    }
}
