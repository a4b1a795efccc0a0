/*
 * Reacts to the status tab's communication events while the fragment is started, mostly by
 * switching the progress dialog and status text. ReadDashboardData and ReadAllFansDashboardData
 * show the status text and launch the matching read coroutine. ReadDashboardDataCompleted,
 * ReadDashboardDataTimeout and DeviceNotFound dismiss the progress dialog; the first two also hide
 * the status text, and the timeout adds a toast. Loading and UnInitialized are only logged, and
 * other events are ignored.
 */
package app.fan.imagina

import android.view.View
import androidx.lifecycle.whenStarted
import app.dashboard2.ImaginaTimeoutReadCoroutine
import app.dashboard2.ReadAllFansCoroutine
import app.logging.Logger2
import app.ui.state.DeviceEvent
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class StatusStatesCollectJob(private val fragment: ImaginaStatusTabFragment) {

    suspend fun run(): Unit = fragment.whenStarted {
        with(fragment) {
            fanViewModel.communicationStateFlow.collect {
                when (it) {
                    DeviceEvent.Loading -> {
                        Logger2.d(ImaginaStatusTabFragment.CLASS_NAME, "Loading")
                    }

                    DeviceEvent.UnInitialized -> {
                        Logger2.d(ImaginaStatusTabFragment.CLASS_NAME, "UnInitialized")
                    }

                    DeviceEvent.ReadDashboardData -> {
                        Logger2.d(ImaginaStatusTabFragment.CLASS_NAME, "ReadDashboardData")
                        // The title is cleared before the read is launched.
                        progressDialog.updateTitle("")

                        with(binding) {

                            statusText.visibility = View.VISIBLE
                        }

                        // The read runs in the view model's scope, not the fragment's, so it keeps
                        // going while this collector is paused by whenStarted and stops only when
                        // the view model is cleared.
                        fanViewModel.viewModelScope.launch {
                            ImaginaTimeoutReadCoroutine(fanViewModel).run()
                        }
                    }

                    DeviceEvent.ReadAllFansDashboardData -> {
                        Logger2.d(ImaginaStatusTabFragment.CLASS_NAME, "ReadAllFansDashboardData")
                        progressDialog.updateTitle("")
                        binding.statusText.visibility = View.VISIBLE

                        // Handled the same way as a single-fan read, except that it launches
                        // ReadAllFansCoroutine.
                        fanViewModel.viewModelScope.launch {
                            ReadAllFansCoroutine(fanViewModel).run()
                        }
                    }

                    DeviceEvent.ReadDashboardDataCompleted -> {
                        Logger2.d(ImaginaStatusTabFragment.CLASS_NAME, "ReadDashboardDataCompleted")
                        // Hides the status text that was shown when the read started.
                        progressDialog.dismiss()
                        binding.statusText.visibility = View.GONE

                    }

                    DeviceEvent.ReadDashboardDataTimeout -> {
                        Logger2.d(ImaginaStatusTabFragment.CLASS_NAME, "ReadDashboardDataTimeout")
                        with(progressDialog) {
                            dismiss()
                        }
                        with(binding) {

                            statusText.visibility = View.GONE
                        }
                        // Unlike completion, a timeout also tells the user through a fixed toast
                        // message.
                        showToast("Read Data Timeout")
                    }

                    DeviceEvent.DeviceNotFound -> {
                        Logger2.d(ImaginaStatusTabFragment.CLASS_NAME, "ReadDashboardDataTimeout")
                        // For a missing device, only the dialog is dismissed; the status text
                        // keeps whatever visibility it had.
                        progressDialog.dismiss()
                    }

                    else -> {}
                }
            }
        }
    }
}
