/*
 * Closes the success dialog, then dismisses the sheet, reporting a successful share.
 */
package app.myproducts

class ShareDialogDismissAction(@JvmField val owner: ShareProductBottomSheet) : Function0<Unit> {
    override fun invoke() {
        this.owner.vgShareSuccessDialog.dismiss()
        this.owner.dismissWithResult(true)
    }
}
