/*
 * Drives the energy screen's progress and result dialogs from the view model's screen state flow.
 * It resets the state to ScreenClosed, then collects the flow while the fragment is started. Each
 * outcome state (ScreenOpened, PermissionGranted, PermissionDenied) dismisses the progress dialog
 * and writes ScreenClosed back, returning the flow to rest. Only PermissionGranted also shows a
 * success dialog.
 */
package app.verano.ui

import androidx.lifecycle.whenStarted
import app.state.SimpleState
import com.lorriro.smartv2.R

suspend fun EnergyStateCollector(fragment: EnergyConsumptionFragment) {
        // The tab opens at rest: PermissionRequested is a reset just sent, not the first state.
        fragment.viewModel.setScreenState(SimpleState.ScreenClosed)
        // whenStarted runs the collection only while the fragment is at least STARTED and pauses
        // it otherwise. This function suspends until that block ends.
        fragment.whenStarted {
            fragment.viewModel.screenStateFlow.collect {
                when (it) {
                    SimpleState.PermissionRequested -> fragment.progressDialog.updateTitle("")
                    // ScreenClosed is the resting state and needs no UI change.
                    SimpleState.ScreenClosed -> {}
                    SimpleState.ScreenOpened -> {
                        fragment.progressDialog.dismiss()
                        fragment.viewModel.setScreenState(SimpleState.ScreenClosed)
                    }
                    SimpleState.PermissionGranted -> {
                        fragment.progressDialog.dismiss()
                        fragment.viewModel.setScreenState(SimpleState.ScreenClosed)
                        val title = fragment.getString( R.string.energy_reset_success)
                        fragment.vgDialog.configure(
                            title = fragment.getString( R.string.alert_success),
                            message = title,
                            positiveText = fragment.getString( R.string.ok),
                            drawableRes = R.drawable.img_dialog_success
                        )
                        // On the success dialog, the onPositive handler closes the fragment.
                        fragment.vgDialog.onPositive = DismissFragmentAction(fragment)
                        fragment.vgDialog.show()
                    }

                    // A denied reset only closes the progress dialog; no message is shown.
                    SimpleState.PermissionDenied -> {
                        fragment.progressDialog.dismiss()
                        fragment.viewModel.setScreenState(SimpleState.ScreenClosed)
                    }
                    else -> {}
                }
            }

        }
    }
