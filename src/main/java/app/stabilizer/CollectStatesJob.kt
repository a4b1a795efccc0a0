package app.stabilizer

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.whenStarted
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.state2.ManufactureState
import com.lorriro.smart.view.stabilizer.StabilizerAcRemoteConfigurationFragment
import com.lorriro.smart.view.stabilizer.StabilizerDashboardActivity
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Collects the view model's manufacture/remote states to update the UI
internal class CollectStatesJob(
    private val f: StabilizerAcRemoteConfigurationFragment
) {
    /**
     * Suspends until the block passed to whenStarted returns.
     */
    internal suspend fun run() {
        f.whenStarted {
            ObserveStatesJob(f).run()
        }
    }

    private class ObserveStatesJob(
        private val f: StabilizerAcRemoteConfigurationFragment
    ) {
        private suspend fun observeState() {
            // collect suspends until the flow ends or this coroutine is cancelled. States are
            // handled one at a time, so the 500 ms delays below hold back every later state.
            f.stabilizerViewModel.communicationStateFlow.collect(
                StateEmitter(f)
            )
        }

        suspend fun run() {
            observeState()
        }

        private class StateEmitter(private val f: StabilizerAcRemoteConfigurationFragment) :
            FlowCollector<ManufactureState> {
            override suspend fun emit(value: ManufactureState) {
                // Complete (the brand's file fully downloaded) closes the progress and the download
                // status, so the models can be tried.
                if (value == ManufactureState.Complete) {
                    f.progressDialog.dismiss()
                    f.downloadStatusSnackBar.dismiss()
                    return
                }

                // A Timeout asks for the manufacturer list again instead of reporting an error.
                if (value == ManufactureState.Timeout) {
                    f.stabilizerViewModel.requestAcManufactureList()
                    return
                }

                if (value is ManufactureState.ManufactureListError) {
                    f.progressDialog.dismiss()
                    // A null errorMessage falls back to the generic list-error text.
                    val error = value.errorMessage ?: f.getString(R.string.ac_remote_manufacture_list_error)
                    f.showErrorSnackbar(error, true)
                    return
                }

                // The dialog is dismissed only while isPending is set. This collector ignores
                // Resumed, so resetting to it marks Loaded as handled.
                if (value == ManufactureState.Loaded) {
                    if (f.isPending) {
                        f.progressDialog.dismiss()
                    }
                    f.stabilizerViewModel.updateState(ManufactureState.Resumed)
                    return
                }

                // Empty resets the power-click count and disables the mode. Any callback already
                // posted is removed first, so only one 30-second callback is ever pending.
                if (value == ManufactureState.Empty) {
                    f.powerClickCount = 0
                    f.setThisModeEnabled(false)
                    f.backPressedCallback?.let { callback ->
                        f.mainHandler.removeCallbacks(callback)
                    }
                    // Restart the 30 second download timeout
                    val newCallback = Runnable { f.onDownloadTimeout() }
                    f.backPressedCallback = newCallback
                    f.mainHandler.postDelayed(newCallback, 30000L)
                    f.progressDialog.updateTitle("")
                    val initialStatus = f.getString(R.string.file_downloading, 0)
                    // The download status snackbar starts at 0 percent.
                    f.downloadStatusSnackBar.showMessage(message = initialStatus, showClose = false)
                    f.updateSelectionUi()
                    f.setControlGroupVisible(true)
                    f.setSelectedRemoteVisible(true)
                    return
                }

                // Pending skips this block and runs the code at the end of the method. Every other
                // state is handled in here.
                if (value != ManufactureState.Pending) {
                    // Paused re-arms the same 30-second callback as Empty. It leaves the
                    // power-click count, the mode and the view groups unchanged.
                    if (value == ManufactureState.Paused) {
                        f.backPressedCallback?.let { callback ->
                            f.mainHandler.removeCallbacks(callback)
                        }
                        f.backPressedCallback = Runnable { f.onDownloadTimeout() }
                        f.mainHandler.postDelayed(f.backPressedCallback!!, 30000L)
                        f.progressDialog.updateTitle("")
                        val initialStatus = f.getString(R.string.file_downloading, 0)
                        f.downloadStatusSnackBar.showMessage(message = initialStatus, showClose = false)
                        return
                    }

                    // The pending callback is removed first so it can't fire during the completion
                    // steps. The status shows 100 percent, then file_downloaded, each for 500 ms,
                    // before the success dialog.
                    if (value == ManufactureState.Stopped) {
                        f.backPressedCallback?.let { callback ->
                            f.mainHandler.removeCallbacks(callback)
                        }
                        val progress100 = f.getString(R.string.file_downloading, 100)
                        f.updateDownloadStatus(progress100)
                        delay(500L)
                        val macroDownloaded = f.getString(R.string.file_downloaded)
                        f.updateDownloadStatus(macroDownloaded)
                        delay(500L)
                        f.progressDialog.dismiss()
                        f.downloadStatusSnackBar.dismiss()
                        val successTitle = f.getString(R.string.alert_success)
                        val successMessage = f.getString(R.string.remote_configured_successfully)
                        val backToHome = f.getString(R.string.back_to_home)
                        f.vgDialog.configure(
                            successTitle,
                            successMessage,
                            backToHome,
                            null,
                            R.drawable.img_dialog_success
                        )
                        // The dialog is made non-cancelable, and RemoteConfigCloseAction runs
                        // through onNegative.
                        f.vgDialog.setCancelable(false)
                        f.vgDialog.onNegative = RemoteConfigCloseAction(f)
                        f.vgDialog.show()
                        return
                    }

                    // Ready resets the state to Resumed before leaving. It then opens the
                    // dashboard with the selected product, returns RESULT_OK to the caller and
                    // finishes the host activity.
                    if (value == ManufactureState.Ready) {
                        f.progressDialog.dismiss()
                        f.stabilizerViewModel.updateState(ManufactureState.Resumed)
                        val intent = Intent(f.requireContext(), StabilizerDashboardActivity::class.java)
                        intent.putExtra("selected_product", f.stabilizerViewModel.deviceInfo)
                        f.requireActivity().setResult(Activity.RESULT_OK)
                        f.startActivity(intent)
                        f.requireActivity().finish()
                        return
                    }

                    // Unavailable and Refreshing both cancel the download, reset to Resumed and
                    // restart the subscription. Only Unavailable also resets the power-click count
                    // and the mode, and it passes true rather than false to showErrorSnackbar.
                    if (value == ManufactureState.Unavailable) {
                        f.powerClickCount = 0
                        f.setThisModeEnabled(false)
                        f.progressDialog.dismiss()
                        f.downloadStatusSnackBar.dismiss()
                        val downloadFailedMsg = f.getString(R.string.manufacture_download_failed)
                        f.showErrorSnackbar(downloadFailedMsg, true)
                        f.stabilizerViewModel.updateState(ManufactureState.Resumed)
                        f.stabilizerViewModel.restartSubscribe()
                        return
                    }

                    if (value == ManufactureState.Refreshing) {
                        f.progressDialog.dismiss()
                        f.downloadStatusSnackBar.dismiss()
                        val refreshFailedMsg = f.getString(R.string.remote_download_failed)
                        f.showErrorSnackbar(refreshFailedMsg, false)
                        f.stabilizerViewModel.updateState(ManufactureState.Resumed)
                        f.stabilizerViewModel.restartSubscribe()
                        return
                    }

                    // Downloading and RemoteDownloading both put their status into the
                    // file_downloading text.
                    if (value is ManufactureState.ManufactureDownloading) {
                        val downloadingMsg = f.getString(R.string.file_downloading, value.status)
                        f.updateDownloadStatus(downloadingMsg)
                        return
                    }

                    if (value is ManufactureState.RemoteModelDownloading) {
                        val remoteDownloadingMsg = f.getString(R.string.file_downloading, value.status)
                        f.updateDownloadStatus(remoteDownloadingMsg)
                        return
                    }

                    if (value == ManufactureState.Initial) {
                        f.progressDialog.dismiss()
                        f.navigate(R.id.action_stabilizerAcRemoteConfigurationFragment_to_stabilizerAcCustomRemoteConfiguration)
                        f.stabilizerViewModel.updateState(ManufactureState.Resumed)
                        return
                    }

                    // Resumed is the state the other branches reset to, so there is nothing to do
                    // here.
                    if (value == ManufactureState.Resumed) {
                        return
                    }
                    return
                }

                // Pending finishes the same way as Stopped, with 100 percent then file_downloaded
                // and 500 ms pauses. Instead of the success dialog, it hides the control group and
                // leaves the selected remote visible.
                f.backPressedCallback?.let { callback ->
                    f.mainHandler.removeCallbacks(callback)
                }
                val progress100 = f.getString(R.string.file_downloading, 100)
                f.updateDownloadStatus(progress100)
                delay(500L)
                val macroDownloaded = f.getString(R.string.file_downloaded)
                f.updateDownloadStatus(macroDownloaded)
                delay(500L)
                f.progressDialog.dismiss()
                f.downloadStatusSnackBar.dismiss()
                f.setControlGroupVisible(false)
                f.setSelectedRemoteVisible(true)
            }
        }
    }
}
