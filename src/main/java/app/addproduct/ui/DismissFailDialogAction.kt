/*
 * Callback that dismisses the fragment's submitSupportRequestFail dialog each time it is invoked.
 */
package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationInstructionFragment

class DismissFailDialogAction(private val fragment: AddProductConfigurationInstructionFragment) :
    Function0<Unit> {

    override fun invoke() {
        fragment.submitSupportRequestFail.dismiss()
    }
}
