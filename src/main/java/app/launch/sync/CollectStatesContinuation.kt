/*
 * Collects the sync view model's dispatcher flow of SyncState values and turns each state into an
 * effect on the DataSyncActivity. Most states only write a debug log. Paused shows the loading
 * indicator, Merged moves on to HomeActivity, and Cleared loads the profile image and initialises
 * components. SyncError and Retrying show a non-cancelable retry-or-exit dialog whose retry calls
 * startSync again, so a new run feeds fresh states through the same collector. collectStates
 * suspends while the flow keeps emitting, so the calling coroutine stays busy for that time.
 */
package app.launch.sync

import android.content.Intent
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.launch.DataSyncActivity
import com.lorriro.smartv2.R
import app.logging.Logger2
import app.state.SyncState
import kotlinx.coroutines.flow.FlowCollector

class CollectStatesContinuation(private val activity: DataSyncActivity) {

    suspend fun collectStates() {
        // collect hands states to emit one at a time, finishing each before the next arrives, and
        // returns only when the dispatcher flow completes.
        activity.viewModel.dispatcher.collect(object : FlowCollector<SyncState> {
            override suspend fun emit(state: SyncState) {
                when (state) {
                    SyncState.Syncing -> {
                        // Syncing only logs and leaves the UI unchanged.
                        arrayOf<Any>("DataSyncActivity- Battery Brand Api Success").let { Logger2.debug("DataSyncActivity", *it) }
                    }
                    SyncState.Resumed -> {
                        arrayOf<Any>("DataSyncActivity- Panel Brand Api Success").let { Logger2.debug("DataSyncActivity", *it) }
                    }
                    SyncState.Paused -> {
                        // Paused is the only state that turns the loading indicator on; Merged,
                        // SyncError and Retrying turn it off.
                        activity.setLoadingVisible(true)
                    }
                    SyncState.Queued -> {
                        arrayOf<Any>("DataSyncActivity- Product List Api Success").let { Logger2.debug("DataSyncActivity", *it) }
                    }
                    SyncState.Aborted -> {
                        arrayOf<Any>("DataSyncActivity States List Api Success").let { Logger2.debug("DataSyncActivity", *it) }
                    }
                    SyncState.Conflicted -> {
                        arrayOf<Any>("DataSyncActivity- States Tariff Api Success").let { Logger2.debug("DataSyncActivity", *it) }
                    }
                    SyncState.Finished -> {
                        arrayOf<Any>("DataSyncActivity- Update Info Api Success").let { Logger2.debug("DataSyncActivity", *it) }
                    }
                    SyncState.Merged -> {
                        arrayOf<Any>("DataSyncActivity- SyncFinished").let { Logger2.error("DataSyncActivity", *it) }
                        // Sync is done, so HomeActivity is opened and this activity finished, with
                        // the loading indicator hidden afterwards.
                        val intent = Intent(activity, HomeActivity::class.java)
                        activity.startActivity(intent)
                        activity.finish()
                        activity.setLoadingVisible(false)
                    }
                    SyncState.Synced -> {
                        arrayOf<Any>("DataSyncActivity- Country Api Success").let { Logger2.debug("DataSyncActivity", *it) }
                    }
                    is SyncState.SyncError -> {
                        // A null message falls back to the generic text, e.g. a SyncError whose
                        // message is null shows application_data_syncing_failed.
                        val message: String? = state.message
                        val message2: String = message ?: activity.getString(R.string.application_data_syncing_failed)
                        activity.setLoadingVisible(false)
                        // The dialog is built from the sync-failed title string, the resolved
                        // message, the retry and exit labels and the exclamation image.
                        activity.vgDialog.configure(
                            activity.getString(R.string.alert_sync_failed),
                            message2,
                            activity.getString(R.string.retry),
                            activity.getString(R.string.exit),
                            R.drawable.img_exclamation
                        )
                        // The positive callback restarts the whole sync and the negative one
                        // closes the activity. Both dismiss the dialog first.
                        activity.vgDialog.onPositive = {
                            activity.vgDialog.dismiss()
                            activity.startSync()
                        }
                        activity.vgDialog.onNegative = {
                            activity.vgDialog.dismiss()
                            activity.finish()
                        }
                        // Setting it non-cancelable means the user has to choose retry or exit to
                        // leave the dialog.
                        activity.vgDialog.setCancelable(false)
                        activity.vgDialog.show()
                        activity.setLoadingVisible(false)
                    }
                    SyncState.Cleared -> {
                        arrayOf<Any>("DataSyncActivity- Profile Api Success").let { Logger2.debug("DataSyncActivity", *it) }
                        // Cleared loads the profile image first and then runs initComponents on
                        // the activity.
                        activity.loadProfileImage()
                        activity.initComponents()
                    }
                    // Reset and Unsynced cause no effect at all.
                    SyncState.Reset -> { /* do nothing */ }
                    SyncState.Unsynced -> {}
                    is SyncState.Retrying -> {
                        // Retrying shows the same retry-or-exit dialog as SyncError, but always
                        // with the mandatory download failed text, and it reads nothing from the
                        // state.
                        arrayOf<Any>("DataSyncActivity- ProfileUpdateError").let { Logger2.error("DataSyncActivity", *it) }
                        activity.setLoadingVisible(false)
                        activity.vgDialog.configure(
                            activity.getString(R.string.alert_sync_failed),
                            activity.getString(R.string.mandatory_download_failed),
                            activity.getString(R.string.retry),
                            activity.getString(R.string.exit),
                            R.drawable.img_exclamation
                        )
                        // Retry and exit behave as in the SyncError branch: dismiss, then restart
                        // the sync or finish.
                        activity.vgDialog.onPositive = {
                            activity.vgDialog.dismiss()
                            activity.startSync()
                        }
                        activity.vgDialog.onNegative = {
                            activity.vgDialog.dismiss()
                            activity.finish()
                        }
                        activity.vgDialog.setCancelable(false)
                        activity.vgDialog.show()
                    }
                }
            }
        })
    }
}
