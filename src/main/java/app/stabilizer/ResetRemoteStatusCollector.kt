/*
 * Reacts to each action step while the reset-remote fragment is at least started. Done resets the
 * request codes and status, Paused hides the progress dialog, and Failed disables the top view.
 * Done and Failed both set forceInfoUpdate, which leaves the progress dialog for
 * ResetRemoteStatesCollector to close on the next remote report.
 */
package app.stabilizer

import androidx.lifecycle.whenStarted
import app.state2.ProcessStep
import stabilizer2.CustomRemoteData

class ResetRemoteStatusCollector(
    private val fragment: StabilizerResetRemoteFragment,
) {
    internal suspend operator fun invoke() {

        fragment.whenStarted {
            fragment.statusViewModel.actionStateFlow.collect {
                if (it == ProcessStep.Done) {
                    fragment.statusViewModel.dismissAction()
                    fragment.statusViewModel.lastRequestCode = -1
                    fragment.statusViewModel.lastInfoCode = -1
                    fragment.statusViewModel.acStatus.value = CustomRemoteData(false)
                    fragment.binding.topView.isEnabled = false
                    fragment.statusViewModel.forceInfoUpdate = true

                } else if (it == ProcessStep.Paused) {
                    fragment.progressDialog.dismiss()

                } else if (it == ProcessStep.Failed) {
                    fragment.binding.topView.isEnabled = false
                    fragment.statusViewModel.forceInfoUpdate = true

                }
            }
        }
    }

}
