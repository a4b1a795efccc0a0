/*
 * Locks the dialog against dismissal, hides its timer and clears the progress title, then sends a
 * command that buildVg173Code builds from the last request code and 1, and marks the view model
 * busy.
 */
package app.stabilizer

import android.view.View
import app.logging.Logger2
import app.state2.ProcessStep
import app.viewmodel.AcRemoteConfigurationViewModel
import com.lorriro.smart.view.stabilizer.StabilizerCustomAcRemoteFragment
import kotlin.jvm.internal.Lambda

class LearnKeyCallback(private val fragment: StabilizerCustomAcRemoteFragment): Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
       fragment.let {
           fragment.dialog.canDismiss = false
           it.dialog.binding.tvTimer.visibility = View.INVISIBLE
           it.progressDialog.updateTitle("")
           val keyId = it.acRemoteViewModel.lastRequestCode
           val keyCode = AcRemoteConfigurationViewModel.buildVg173Code(keyId, 1)
           Logger2.debug("AC_Remote", "Set key learned command : $keyCode, Key id : $keyId")
           // forceRemoteUpdate and the Busy step are set only after the command has been handed to
           // sendRawCommand.
           it.acRemoteViewModel.run {
               sendRawCommand(keyCode)
               forceRemoteUpdate = true
               updateProcessStep(ProcessStep.Busy)
           }
       }
    }
}
