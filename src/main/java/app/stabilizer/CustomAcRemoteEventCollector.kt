/*
 * Reacts to process steps from the AC remote view model while the custom remote fragment is
 * started. The class is a suspend function of a CoroutineScope, so it can be handed to a coroutine
 * launcher. Its invoke runs the launcher inside whenStarted, and the launcher collects
 * actionStateFlow into the nested handler. On Busy the handler resets view model state and
 * navigates up. On Idle it returns to the dashboard activity, and it ignores every other step.
 */
package app.stabilizer

import androidx.navigation.fragment.findNavController

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.whenStarted
import app.state2.ProcessStep
import com.lorriro.smart.view.stabilizer.StabilizerCustomAcRemoteFragment
import com.lorriro.smart.view.stabilizer.StabilizerDashboardActivity
import kotlinx.coroutines.flow.FlowCollector
import stabilizer2.CustomRemoteData

class CustomAcRemoteEventCollector(private val fragment: StabilizerCustomAcRemoteFragment) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = collectEvents()

    suspend fun collectEvents() {
        // whenStarted pauses the block whenever the fragment's lifecycle drops below STARTED, so
        // collection stops while the screen is stopped.
        fragment.whenStarted {
            CustomAcRemoteEventLauncher(fragment).launch()
        }
    }

    class CustomAcRemoteEventLauncher(private val fragment: StabilizerCustomAcRemoteFragment) {
        suspend fun launch() {
            // collect suspends for as long as the flow is active, so launch returns only when
            // collection ends or is cancelled.
            fragment.acRemoteViewModel.actionStateFlow.collect(CustomAcRemoteEventHandler(fragment))
        }

        class CustomAcRemoteEventHandler<T>(private val fragment: StabilizerCustomAcRemoteFragment) :
            FlowCollector<T> {
            override suspend fun emit(value: T) {
                // Every emitted value must be a ProcessStep, because any other type makes this
                // cast throw.
                val step = (value as ProcessStep)
                when (step) {
                    ProcessStep.Busy -> {
                        if (fragment.dialog.dialog.isShowing) {
                            fragment.dialog.dialog.dismiss()
                        }
                        fragment.acRemoteViewModel.apply {
                            // These resets run before restartSubscribe and navigateUp, so the view
                            // model already holds cleared codes when the subscription resumes.
                            lastRequestCode = -1
                            lastInfoCode = -1
                            acStatus.value = CustomRemoteData(false)
                            dismissAction()
                            restartSubscribe() // the data subscription, stopped for the learning (as the timer's end restarts it)
                        }
                        fragment.findNavController().navigateUp()
                    }

                    ProcessStep.Idle -> {
                        fragment.progressDialog.dismiss()
                        fragment.acRemoteViewModel.dismissAction()
                        fragment.acRemoteViewModel.apply {
                            val context = fragment.requireContext()
                            val intent =
                                Intent(
                                    context,
                                    StabilizerDashboardActivity::class.java
                                )
                            intent.putExtra(
                                "selected_product",
                                fragment.acRemoteViewModel.deviceInfo
                            )
                            // The result is set before finish because the caller only receives a
                            // result recorded before the activity finishes. The dashboard activity
                            // is started first, with the device info attached.
                            fragment.requireActivity().setResult(Activity.RESULT_OK)
                            fragment.startActivity(intent)
                            fragment.requireActivity().finish()
                        }
                    }
                    ProcessStep.Stopped -> {
                    }

                    ProcessStep.Retrying -> {
                    }

                    ProcessStep.Skipped -> {
                    }

                    // Done, Failed and Paused belong to the reset sheet's collector.
                    else -> {
                    }
                }
            }
        }
    }
}
