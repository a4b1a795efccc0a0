package app.stabilizer

import androidx.core.view.isInvisible
import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.stabilizer.StabilizerCustomAcRemoteFragment
import app.viewmodel.AcRemoteConfigurationViewModel
import stabilizer2.CustomRemoteData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Represents a coroutine job responsible for collecting state flow updates received from
 * view model ([AcRemoteConfigurationViewModel]).
 *
 * This class is created to create separated class for launching Flow collectors for
 * ui-state management.
 */
class CustomAcRemoteStatesJob(private val fragment: StabilizerCustomAcRemoteFragment) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = invokeSuspend()


    /**
     * Collection is suspended while the fragment is below STARTED and cancelled once its lifecycle
     * is destroyed.
     */
    suspend fun invokeSuspend() {
        fragment.whenStarted {
            CustomAcRemoteFlowJob(fragment).invokeSuspend()
        }
    }

    /**
     * Inner class for flow collectors.
     */
    class CustomAcRemoteFlowJob(private val fragment: StabilizerCustomAcRemoteFragment) {

        suspend fun invokeSuspend() {
            fragment.acRemoteViewModel.acStatusFlow.collect(CustomAcTimerUpdater(fragment))
        }

        class CustomAcTimerUpdater(private val fragment: StabilizerCustomAcRemoteFragment) :
            FlowCollector<CustomRemoteData> {

            override suspend fun emit(value: CustomRemoteData) {
                // Key presses are acted on only while the dialog is showing. Emissions with the
                // dialog closed change nothing.
                if (value.keyPressStatus && fragment.dialog.dialog.isShowing) {
                    fragment.dialog.timerController.cancel()
                    fragment.dialog.binding.btnPositive.isEnabled =
                        true
                    // isInvisible hides the timer but keeps its space, so the dialog layout does
                    // not shift.
                    fragment.dialog.binding.tvTimer.isInvisible = true
                    fragment.dialog.canDismiss = false
                }
            }
        }
    }
}
