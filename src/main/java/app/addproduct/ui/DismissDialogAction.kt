/*
 * Callback that dismisses the fragment's vgHelpAlert dialog each time it is invoked.
 */
package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationInstructionFragment

class DismissDialogAction(private val fragment: AddProductConfigurationInstructionFragment) :
    Function0<Unit> {

    override fun invoke() {
        fragment.vgHelpAlert.dismiss()
    }
}
