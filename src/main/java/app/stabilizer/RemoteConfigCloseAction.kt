/*
 * Dismisses the remote-configuration dialog, blanks the progress title, sends the raw end command,
 * and then runs the stop-command routine in the view model's coroutine scope.
 */
package app.stabilizer

import androidx.lifecycle.viewModelScope
import app.viewmodel.SendStopCommandCoroutine
import com.lorriro.smart.view.stabilizer.StabilizerAcRemoteConfigurationFragment
import kotlinx.coroutines.launch

class RemoteConfigCloseAction(
    val fragment: StabilizerAcRemoteConfigurationFragment
) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
        fragment.progressDialog.updateTitle("")
        val viewModel = fragment.stabilizerViewModel
        viewModel.sendRawCommand("VG991:end")

        viewModel.viewModelScope.launch { SendStopCommandCoroutine(viewModel, false).run() }
    }
}
