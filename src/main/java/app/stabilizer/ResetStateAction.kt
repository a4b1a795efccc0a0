package app.stabilizer

import com.lorriro.smart.view.stabilizer.StabilizerCustomAcRemoteFragment
import stabilizer2.CustomRemoteData

/**
 * Resets the custom AC remote state and restarts the remote subscription.
 */

class ResetStateAction(private val fragment: StabilizerCustomAcRemoteFragment) :
    () -> Unit {

    override fun invoke() {
        val viewModel = fragment.acRemoteViewModel
        viewModel.lastRequestCode = -1
        viewModel.lastInfoCode = -1
        // Requested key, info code and status are reset before the subscription restarts.
        viewModel.acStatus.value = CustomRemoteData(false)

        fragment.acRemoteViewModel.dismissAction()
        fragment.acRemoteViewModel.restartSubscribe()
        fragment.acRemoteViewModel.forceRemoteUpdate = true
        fragment.progressDialog.updateTitle("")
    }
}
