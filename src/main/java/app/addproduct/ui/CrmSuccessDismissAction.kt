/*
 * Closes the CRM success dialog and then finishes the hosting activity, so acknowledging success
 * leaves the whole screen.
 */
package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductCrmSubmissionFragment

class CrmSuccessDismissAction(
    private val fragment: AddProductCrmSubmissionFragment
) : () -> Unit {
    override fun invoke() {
        fragment.vgSuccessDialog.dismiss()
        fragment.requireActivity().finish()
    }
}
