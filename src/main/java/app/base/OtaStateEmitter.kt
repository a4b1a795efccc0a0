/*
 * Collects OTA update states and turns each one into UI effects on the dashboard activity: the
 * update dialog, a download status snackbar, the progress dialog, a success dialog and log lines.
 * Rebooting and Downloading arm a 30-second watchdog on the activity's main handler that calls
 * initDeviceDelay; Failed and Cancelled remove it. Because the pending Runnable is stored on the
 * activity, each arming removes the old one first, otherwise two timeouts could be queued.
 */
package app.base

import app.logging.Logger2
import app.state.OtaUpdateState
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each OTA state to UI changes on the activity. The pending 30-second timeout Runnable is
 * held in otaTimeoutRunnable.
 */
class OtaStateEmitter(private val tempActivity: DashboardBaseActivity) :
    FlowCollector<OtaUpdateState> {

    override suspend fun emit(value: OtaUpdateState) {
        when (value) {
            // Idle is the only state that shows the OTA update dialog.
            OtaUpdateState.OtaUpdateIdle -> tempActivity.apply {
                Logger2.debug("OTA", "Ota Update Available")
                vgOtaUpdateDialog.show()
            }

            OtaUpdateState.OtaUpdateAvailable -> tempActivity.apply {
                Logger2.debug("OTA", "Ota Update Checked")
            }

            OtaUpdateState.OtaUpdateDismissed -> tempActivity.apply {
                Logger2.debug("OTA", "Ota Update UnInitialized")
            }

            OtaUpdateState.OtaUpdateChecking -> tempActivity.apply {
                Logger2.debug("OTA", "Ota Update Check Error")
            }

            OtaUpdateState.OtaUpdateStarted -> tempActivity.apply {
                Logger2.debug("OTA", "Ota Update Checking")
            }

            OtaUpdateState.OtaUpdateRebooting -> tempActivity.apply {
                // The old Runnable is removed before its reference is overwritten, since once
                // replaced it could no longer be cancelled.
                tempActivity.otaTimeoutRunnable?.let {
                    mainHandler.removeCallbacks(it)
                }
                otaTimeoutRunnable = Runnable { initDeviceDelay() }
                // If no later Downloading, Failed or Cancelled state arrives within 30000 ms,
                // initDeviceDelay runs on the main thread.
                mainHandler.postDelayed(otaTimeoutRunnable!!, 30000)
                Logger2.debug("OTA", "Ota Update Started")
                // The snackbar opens with the value 0 and no close button, so it stays until
                // Failed or Cancelled dismisses it.
                val description = getString(R.string.firmware_updating, 0)
                otaDownloadStatusSnackBar.showMessage(
                    title = description,
                    showClose = false
                )
                progressDialog.updateTitle("")
            }

            is OtaUpdateState.OtaUpdateDownloading -> tempActivity.apply {
                tempActivity.otaTimeoutRunnable?.let {
                    mainHandler.removeCallbacks(it)
                }
                tempActivity.otaTimeoutRunnable?.let {
                    mainHandler.removeCallbacks(it)
                }
                // Each progress update restarts the 30-second window, so the watchdog fires only
                // after 30 s without progress.
                otaTimeoutRunnable = Runnable { initDeviceDelay() }
                mainHandler.postDelayed(otaTimeoutRunnable!!, 30000)
                Logger2.debug("OTA", "Ota Update Started : ${value.status}")
                val description = getString(R.string.firmware_updating, value.status)
                // Only an open snackbar gets new text; progress never reopens one that was
                // dismissed.
                if (otaDownloadStatusSnackBar.isShowing()) {
                    otaDownloadStatusSnackBar.binding.tvTitle.text = description
                }
            }

            is OtaUpdateState.OtaUpdateFailed -> tempActivity.apply {
                tempActivity.otaTimeoutRunnable?.let {
                    mainHandler.removeCallbacks(it)
                }
                progressDialog.dismiss()
                otaDownloadStatusSnackBar.dismiss()
                // The error stays visible, and the lambda sets the state to OtaUpdateDismissed.
                showMessageSnackbar(
                    value.errorMessage,
                    false
                ) { dashboardViewModel.onStateChanged(OtaUpdateState.OtaUpdateDismissed) }
            }

            OtaUpdateState.OtaUpdateCancelled -> tempActivity.apply {
                tempActivity.otaTimeoutRunnable?.let {
                    mainHandler.removeCallbacks(it)
                }
                // Shows the text for 100, then the updated text, each for 500 ms; delay suspends
                // this collector, so later states are handled only after this branch finishes.
                var description = getString(R.string.firmware_updating, 100)
                if (otaDownloadStatusSnackBar.isShowing()) {
                    otaDownloadStatusSnackBar.binding.tvTitle.text = description
                }
                delay(500)
                description = getString(R.string.firmware_updated)
                if (otaDownloadStatusSnackBar.isShowing()) {
                    otaDownloadStatusSnackBar.binding.tvTitle.text = description
                }
                delay(500)
                progressDialog.dismiss()
                otaDownloadStatusSnackBar.dismiss()
                vgDialog.configure(
                    getString(R.string.alert_success),
                    getString(R.string.firmware_updated_successfully),
                    getString(R.string.ok),
                    drawableRes = R.drawable.img_dialog_success
                )
                vgDialog.setCancelable(false)
                // The success dialog is fully configured before show, with cancel disabled and the
                // positive action set to DismissDialogAction on this activity.
                vgDialog.onPositive = DismissDialogAction(this)
                vgDialog.show()
            }

            OtaUpdateState.OtaUpdateInstalled -> tempActivity.apply {
                Logger2.debug("OTA", "Ota Update Rejected")
            }

        }
    }

}
