/*
 * A no-argument callback that dismisses the fragment's success dialog, then finishes the hosting
 * activity.
 */
package app.product.ui

class DismissAndFinishAction(
    private val productDetails: ProductDetailsFragment2
) : () -> Unit {
    override fun invoke() {
        productDetails.vgConnectProductSuccessDialog.dismiss()
        productDetails.requireActivity().finish()
    }
}
