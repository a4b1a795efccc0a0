package app.stabilizer

import androidx.lifecycle.whenStarted
import app.state.UpdateState
import app.dashboard2.StabilizerDashboardViewModel
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * Represents a coroutine job responsible for collecting state flow updates received from view
 * model ([StabilizerDashboardViewModel]).
 *
 * This class is created to create separated class for launching Flow collectors for
 * ui-state management.
 */
class EnergySettingsDialogJob(private val fragment: EnergySettingsFragment) {

    /**
     * Runs the update-state collector only while the fragment is at least STARTED.
     */
    suspend fun invokeSuspend() {
        fragment.whenStarted { EnergySettingsDialogFlowJob(fragment).invokeSuspend() }
    }

    /**
     * Inner class for flow collectors.
     */
    class EnergySettingsDialogFlowJob(private val fragment: EnergySettingsFragment) {

        suspend fun invokeSuspend() {
            fragment.dashboardViewModel.updateState.collect(EnergySettingsResultHandler(fragment))


            // Any collection bellow this point will not be executed.
        }

        /**
         * Flow collector class.
         */
        class EnergySettingsResultHandler(private val fragment: EnergySettingsFragment) :
            FlowCollector<UpdateState> {
            override suspend fun emit(value: UpdateState) {
                // Available changes nothing here. Only Checking, failure and success touch the UI.
                when (value) {
                    is UpdateState.Checking -> fragment.progressDialog.updateTitle("")
                    is UpdateState.Available -> {
                    }

                    is UpdateState.UpdateFailed -> {
                        // The progress dialog is dismissed first so it is not left behind the
                        // error dialog.
                        fragment.progressDialog.dismiss()
                        fragment.vgDialog.configure(
                            fragment.getString(R.string.failed),
                            value.message,
                            fragment.getString(R.string.ok),
                            drawableRes = R.drawable.img_exclamation
                        )
                        // The dialog is not cancelable, so it is meant to be closed through the OK
                        // action, which runs EnergySettingsFailedDialogAction.
                        fragment.vgDialog.setCancelable(false)
                        fragment.vgDialog.onPositive = fragment.vgDialog::dismiss
                        fragment.vgDialog.show()
                        fragment.progressDialog.makeBackgroundTransparent()
                    }

                    is UpdateState.UpdateSuccess -> {
                        // On success only the progress dialog closes and the background is made
                        // transparent. No confirmation dialog is shown.
                        fragment.progressDialog.dismiss()
                        fragment.progressDialog.makeBackgroundTransparent()
                    }
                }
            }
        }
    }
}
