/*
 * Submits an installation support request: dismisses the help alert, builds the request from the
 * view model's userAssetsId with type "Installation", and runs the submission in the view model's
 * coroutine scope.
 */
package app.addproduct.ui

import app.viewmodel.SubmitSupportRequestLambda

import androidx.lifecycle.viewModelScope
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationInstructionFragment
import com.lorriro.smart.webservice.support.SubmitSupportRequest
import kotlinx.coroutines.launch

class SubmitInstallationSupportAction(
    private val fragment: AddProductConfigurationInstructionFragment
) : () -> Unit {

    override fun invoke() {

        fragment.vgHelpAlert.dismiss()

        val submitSupportRequest =
            SubmitSupportRequest(
                fragment.productViewModel.userAssetsId?.toInt(),
                "Installation"
            )

        // viewModelScope keeps the call running past this fragment's view, until the view model is
        // cleared.
        fragment.productViewModel.viewModelScope.launch {
            SubmitSupportRequestLambda(fragment.productViewModel, submitSupportRequest).invoke()
        }
    }
}
