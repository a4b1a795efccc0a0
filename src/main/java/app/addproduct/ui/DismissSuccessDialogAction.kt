/*
 * Callback that dismisses the fragment's submitSupportRequestSuccess dialog each time it is
 * invoked.
 */
package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationInstructionFragment

class DismissSuccessDialogAction(private val fragment: AddProductConfigurationInstructionFragment) :
    Function0<Unit> {

    override fun invoke() {
        fragment.submitSupportRequestSuccess.dismiss()
    }
}
