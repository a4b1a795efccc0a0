/*
 * Drives the AC remote configuration screen from the view model's communication state flow. run
 * waits until the fragment is started, then ObserveStatesJob collects the flow with a
 * StateEmitter. StateEmitter's emit turns each ManufactureState into changes to the fragment's
 * dialogs, snackbars, timers and navigation. The Empty, Paused, Stopped and Pending branches share
 * the fragment's mainHandler and backPressedCallback field: each removes the runnable held there
 * before posting a new one or finishing. Several branches hand Resumed back to the view model
 * after acting, and emit treats Resumed as a no-op.
 */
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
    private val fragment: StabilizerAcRemoteConfigurationFragment
) {
    /**
     * Suspends until the block passed to whenStarted returns.
     */
    internal suspend fun run() {
        // whenStarted runs the block only once the fragment's lifecycle is at least STARTED, and
        // holds the block while the lifecycle is below that, so fragment views are not touched
        // while it is stopped.
        fragment.whenStarted {
            ObserveStatesJob(fragment).run()
        }
    }

    private class ObserveStatesJob(
        private val fragment: StabilizerAcRemoteConfigurationFragment
    ) {
        private suspend fun observeState() {
            // Each value is passed to StateEmitter.emit in turn. Because emit suspends on its
            // delays, a later state is handled only after the current one finishes.
            fragment.stabilizerViewModel.communicationStateFlow.collect(
                StateEmitter(fragment)
            )
        }

        suspend fun run() {
            observeState()
        }

        private class StateEmitter(private val fragment: StabilizerAcRemoteConfigurationFragment) :
            FlowCollector<ManufactureState> {
            /**
             * Every branch ends in a return, so at most one branch runs per value. Object states
             * are matched with ==, and the states carrying errorMessage or status are matched with
             * is.
             */
            override suspend fun emit(value: ManufactureState) {
                // Complete (the brand's file fully downloaded) closes the progress and the download
                // status, so the models can be tried.
                if (value == ManufactureState.Complete) {
                    fragment.progressDialog.dismiss()
                    fragment.downloadStatusSnackBar.dismiss()
                    return
                }

                // Timeout asks for the manufacturer list again and leaves the progress dialog
                // open, so the user keeps waiting through the retry.
                if (value == ManufactureState.Timeout) {
                    fragment.stabilizerViewModel.requestAcManufactureList()
                    return
                }

                if (value is ManufactureState.ManufactureListError) {
                    fragment.progressDialog.dismiss()
                    // A null errorMessage falls back to the generic manufacture list error text.
                    val error = value.errorMessage ?: fragment.getString(R.string.ac_remote_manufacture_list_error)
                    fragment.showErrorSnackbar(error, true)
                    return
                }

                if (value == ManufactureState.Loaded) {
                    // The progress dialog is closed here only when the fragment reports isPending;
                    // the state moves to Resumed either way.
                    if (fragment.isPending) {
                        fragment.progressDialog.dismiss()
                    }
                    fragment.stabilizerViewModel.updateState(ManufactureState.Resumed)
                    return
                }

                if (value == ManufactureState.Empty) {
                    // Empty resets the power click count and disables the mode. It then removes
                    // any runnable already in backPressedCallback before posting a new one, so
                    // these branches keep only one onDownloadTimeout queued on mainHandler.
                    fragment.powerClickCount = 0
                    fragment.setThisModeEnabled(false)
                    fragment.backPressedCallback?.let { callback ->
                        fragment.mainHandler.removeCallbacks(callback)
                    }
                    // Restart the 30 second download timeout
                    val newCallback = Runnable { fragment.onDownloadTimeout() }
                    fragment.backPressedCallback = newCallback
                    fragment.mainHandler.postDelayed(newCallback, 30000L)
                    fragment.progressDialog.updateTitle("")
                    // The status starts with 0 as its file_downloading argument, before any
                    // progress value arrives.
                    val initialStatus = fragment.getString(R.string.file_downloading, 0)
                    fragment.downloadStatusSnackBar.showMessage(message = initialStatus, showClose = false)
                    fragment.updateSelectionUi()
                    fragment.setControlGroupVisible(true)
                    fragment.setSelectedRemoteVisible(true)
                    return
                }

                if (value != ManufactureState.Pending) {
                    // Paused restarts the same 30000 ms timeout and resets the status the way
                    // Empty does. It leaves the click count, the mode and the visibility
                    // unchanged.
                    if (value == ManufactureState.Paused) {
                        fragment.backPressedCallback?.let { callback ->
                            fragment.mainHandler.removeCallbacks(callback)
                        }
                        fragment.backPressedCallback = Runnable { fragment.onDownloadTimeout() }
                        fragment.mainHandler.postDelayed(fragment.backPressedCallback!!, 30000L)
                        fragment.progressDialog.updateTitle("")
                        val initialStatus = fragment.getString(R.string.file_downloading, 0)
                        fragment.downloadStatusSnackBar.showMessage(message = initialStatus, showClose = false)
                        return
                    }

                    if (value == ManufactureState.Stopped) {
                        // Stopped removes the timeout first, so onDownloadTimeout cannot fire
                        // during or after the success sequence.
                        fragment.backPressedCallback?.let { callback ->
                            fragment.mainHandler.removeCallbacks(callback)
                        }
                        val progress100 = fragment.getString(R.string.file_downloading, 100)
                        fragment.updateDownloadStatus(progress100)
                        // The two 500 ms delays keep each status visible for about half a second.
                        // The user sees 100, then the downloaded text, about one second in all,
                        // before both indicators close.
                        delay(500L)
                        val macroDownloaded = fragment.getString(R.string.file_downloaded)
                        fragment.updateDownloadStatus(macroDownloaded)
                        delay(500L)
                        fragment.progressDialog.dismiss()
                        fragment.downloadStatusSnackBar.dismiss()
                        val successTitle = fragment.getString(R.string.alert_success)
                        val successMessage = fragment.getString(R.string.remote_configured_successfully)
                        val backToHome = fragment.getString(R.string.back_to_home)
                        fragment.vgDialog.configure(
                            successTitle,
                            successMessage,
                            backToHome,
                            null,
                            R.drawable.img_dialog_success
                        )
                        // The dialog is made non-cancelable, and RemoteConfigCloseAction runs
                        // through onPositive.
                        fragment.vgDialog.setCancelable(false)
                        fragment.vgDialog.onPositive = RemoteConfigCloseAction(fragment)
                        fragment.vgDialog.show()
                        return
                    }

                    if (value == ManufactureState.Ready) {
                        fragment.progressDialog.dismiss()
                        fragment.stabilizerViewModel.updateState(ManufactureState.Resumed)
                        val intent = Intent(fragment.requireContext(), StabilizerDashboardActivity::class.java)
                        intent.putExtra("selected_product", fragment.stabilizerViewModel.deviceInfo)
                        // RESULT_OK is set before finish so the launching activity receives it.
                        // The dashboard gets the view model's deviceInfo under the
                        // selected_product key.
                        fragment.requireActivity().setResult(Activity.RESULT_OK)
                        fragment.startActivity(intent)
                        fragment.requireActivity().finish()
                        return
                    }

                    if (value == ManufactureState.Unavailable) {
                        // Unavailable and Refreshing both end with Resumed and restartSubscribe.
                        // Only Unavailable resets the click count and the mode, and the two pass
                        // true and false respectively as showErrorSnackbar's second argument.
                        fragment.powerClickCount = 0
                        fragment.setThisModeEnabled(false)
                        fragment.progressDialog.dismiss()
                        fragment.downloadStatusSnackBar.dismiss()
                        val downloadFailedMsg = fragment.getString(R.string.manufacture_download_failed)
                        fragment.showErrorSnackbar(downloadFailedMsg, true)
                        fragment.stabilizerViewModel.updateState(ManufactureState.Resumed)
                        fragment.stabilizerViewModel.restartSubscribe()
                        return
                    }

                    if (value == ManufactureState.Refreshing) {
                        fragment.progressDialog.dismiss()
                        fragment.downloadStatusSnackBar.dismiss()
                        val refreshFailedMsg = fragment.getString(R.string.remote_download_failed)
                        fragment.showErrorSnackbar(refreshFailedMsg, false)
                        fragment.stabilizerViewModel.updateState(ManufactureState.Resumed)
                        fragment.stabilizerViewModel.restartSubscribe()
                        return
                    }

                    if (value is ManufactureState.ManufactureDownloading) {
                        // status fills the same file_downloading string that Empty and Paused seed
                        // with 0 and that Stopped and Pending finish with 100.
                        val downloadingMsg = fragment.getString(R.string.file_downloading, value.status)
                        fragment.updateDownloadStatus(downloadingMsg)
                        return
                    }

                    if (value is ManufactureState.RemoteModelDownloading) {
                        val remoteDownloadingMsg = fragment.getString(R.string.file_downloading, value.status)
                        fragment.updateDownloadStatus(remoteDownloadingMsg)
                        return
                    }

                    if (value == ManufactureState.Initial) {
                        fragment.progressDialog.dismiss()
                        // Initial closes the progress dialog and moves to the custom remote
                        // configuration destination before handing Resumed to the view model.
                        fragment.navigate(R.id.action_stabilizerAcRemoteConfigurationFragment_to_stabilizerAcCustomRemoteConfiguration)
                        fragment.stabilizerViewModel.updateState(ManufactureState.Resumed)
                        return
                    }

                    if (value == ManufactureState.Resumed) {
                        return
                    }
                    // Any state not matched above is ignored.
                    return
                }

                // Reached only for Pending. It runs the same cancel, 100 and downloaded sequence
                // as Stopped, but instead of a success dialog it hides the control group and keeps
                // the selected remote shown.
                fragment.backPressedCallback?.let { callback ->
                    fragment.mainHandler.removeCallbacks(callback)
                }
                val progress100 = fragment.getString(R.string.file_downloading, 100)
                fragment.updateDownloadStatus(progress100)
                delay(500L)
                val macroDownloaded = fragment.getString(R.string.file_downloaded)
                fragment.updateDownloadStatus(macroDownloaded)
                delay(500L)
                fragment.progressDialog.dismiss()
                fragment.downloadStatusSnackBar.dismiss()
                fragment.setControlGroupVisible(false)
                fragment.setSelectedRemoteVisible(true)
            }
        }
    }
}
