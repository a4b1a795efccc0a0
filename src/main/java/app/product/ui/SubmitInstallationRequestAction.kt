/*
 * Closes the help alert and sends an "Installation" support request for the fragment's product,
 * built from its userAssetsId.
 */
package app.product.ui

import app.viewmodel.SubmitSupportRequestLambda

import androidx.lifecycle.viewModelScope
import com.lorriro.smart.view.configuration.ConfigurationInstructionFragment
import com.lorriro.smart.webservice.support.SubmitSupportRequest
import kotlinx.coroutines.launch

class SubmitInstallationRequestAction(private val fragment: ConfigurationInstructionFragment) : () -> Unit {
    override fun invoke() {
        fragment.vgHelpAlert.dismiss()
        val product = fragment.myProduct
        val request = SubmitSupportRequest(product.userAssetsId, "Installation")
        val vm = fragment.productViewModel
        // viewModelScope ties the submission to the view model, so it keeps running after the
        // fragment's view goes until the view model is cleared.
        vm.viewModelScope.launch { SubmitSupportRequestLambda(vm, request).invoke() }
    }
}
