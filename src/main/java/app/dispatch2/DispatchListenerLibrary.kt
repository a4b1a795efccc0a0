/*
 * Sends several callback interfaces to one target object and picks the branch by the integer kind;
 * each branch casts target to the type it needs. onItemSelected changes dashboard pager pages, and
 * onActivityResult reacts to screen results. apply clears dropped-event rows and stamps the upload
 * time, while execute reschedules every active transport context. create returns the target as the
 * EventListener, and onSuccess starts a topic sync when auto-init is on.
 */
package app.dispatch2

import addproduct.InverterDataFragment
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.messaging.FirebaseMessaging
import com.lorriro.smart.view.configuration.IrisConfigurationFragment
import com.lorriro.smart.view.direct.VgWifiStateActivity
import com.lorriro.smart.view.fan.imagina.ImaginaDashboardFragment
import com.lorriro.smart.view.heater.verano.VeranoDashboardFragment
import com.lorriro.smart.view.home.support.EditAddressFragment
import com.lorriro.smart.view.scanner.ScannerActivity
import com.lorriro.smartv2.R
import configuration.ConfigurationEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.NavBar
import okhttp3.Call
import okhttp3.EventListener
import persistence.EventDatabaseHelper
import persistence.SqliteEventLog
import productedit.InverterDataFragment
import resulthost.ResultHost
import scheduling.StartupWorkInitializer
import app.state.LocationState
import synchronization.SyncGuard
import topics.TopicSyncer

/**
 * The library branches of [DispatchListener], moved here verbatim: they use private members of the
 * shrunk library classes they serve, so this file stays out of the build. It also holds the app's
 * branches that no caller constructs and whose screen handles the same event itself.
 */
class DispatchListenerLibrary(val target: Any, val kind: Int) :
	ActivityResultCallback<ActivityResult>,
	SyncGuard.GuardedWork<Any?>,
	SqliteEventLog.DbFunction<SQLiteDatabase, Any?>,
	OnSuccessListener<TopicSyncer>,
	NavBar.OnItemSelectedListener,
	EventListener.Factory {

	/**
	 * Only kinds 11 and 13 move a pager; every call returns true, so the tapped item is shown as
	 * selected.
	 */
	override fun onItemSelected(item: MenuItem): Boolean {
		when (kind) {
			11 -> {
				(target as ImaginaDashboardFragment).let { fragment ->
					with(fragment) {
						when (item.itemId) {
							R.id.fragment_imagina_fan -> binding.pager.setCurrentItem(0, true)
							R.id.fragment_imagina_smart -> binding.pager.setCurrentItem(1, true)
						}
					}
				}
			}

			13 -> {
				(target as VeranoDashboardFragment).let { fragment ->
					when (item.itemId) {
						// Verano pages are status 0, scheduler 1 and energy 2; any other item id
						// leaves the page unchanged.
						R.id.fragment_energy -> fragment.binding.pager.setCurrentItem(2, true)
						R.id.fragment_scheduler -> fragment.binding.pager.setCurrentItem(1, true)
						R.id.fragment_status -> fragment.binding.pager.setCurrentItem(0, true)
					}
				}
			}

		}

		return true
	}

	override fun apply(database: SQLiteDatabase): Any? {
		val eventLog = target as SqliteEventLog

		// The delete runs before the timestamp update, and the clock value is placed directly into
		// the SQL text.
		database.compileStatement("DELETE FROM log_event_dropped").execute()
		database.compileStatement(
			"UPDATE global_log_event_state SET last_metrics_upload_ms=" +
					eventLog.clock.getTime()
		).execute()

		return null
	}

	override fun onActivityResult(result: ActivityResult) {
		when (kind) {
			7 -> {
				ResultHost.handleResult(target as ResultHost, result)
			}

			8 -> {
				(target as IrisConfigurationFragment).let { fragment ->
					if (result.resultCode == -1) {
						fragment.startDeviceSearch()
					} else {
						fragment.configViewModel.onEvent(ConfigurationEvent.RequestDenied())
					}
				}
			}

			9 -> {
				(target as VgWifiStateActivity).let { activity ->
					if (result.resultCode == -1) {
						activity.viewModel.setState(LocationState.LocationPermissionGranted)
					} else {
						val viewModel = activity.viewModel
						val message = activity.getString(R.string.location_permission_needed)
						// Any result other than OK is shown as a location-not-enabled state with
						// the permission message.
						viewModel.setState(LocationState.LocationNotEnabledState(message))
					}
				}
			}

			15 -> {
				(target as InverterDataFragment).let { fragment ->
					val intent = result.data
					// This kind ignores resultCode and relies only on the returned Intent.
					// lastSearchText is overwritten even when the "data" extra is null.
					if (intent != null) {
						val searchText = intent.getStringExtra("data")
						fragment.lastSearchText = searchText
						if (searchText != null) {
							// Dispatch by the position of the selected scan type
							when (fragment.scanType.ordinal) {
								1 -> fragment.viewModel.onSerialNumberScanned(searchText)
								2 -> fragment.viewModel.onModelNumberScanned(searchText)
							}
						}
					}
				}
			}

			16 -> {
				(target as InverterDataFragment).let { fragment ->
					if (result.resultCode == -1) {
						// Only an OK result opens the scanner.
						fragment.scannerLauncher.launch(
							Intent(
								fragment.activity,
								ScannerActivity::class.java
							)
						)
					}
				}
			}

			17 -> {
				(target as EditAddressFragment).let { fragment ->
					if (result.resultCode == -1) {
						val addressViewModel = fragment.addressViewModel
						// The reverse geocoding runs on the IO dispatcher in a new scope, not on
						// the main thread.
						CoroutineScope(Dispatchers.IO).launch {
							addressViewModel.reverseGeocodeAddress()
						}
					}
				}
			}

		}
	}

	/**
	 * Every call gets the same listener instance.
	 */
	override fun create(call: Call): EventListener =
		target as EventListener

	override fun execute(): Any? {
		with(target as StartupWorkInitializer) {
			for (transportContext in store.loadActiveContexts()) {
				// Each context the store reports as active is scheduled again, with 1 as the
				// second argument.
				scheduler.schedule(transportContext, 1)
			}
		}
		return null
	}


	/**
	 * Returns the helper's writableDatabase as Any.
	 */
	fun writableDatabase(): Any =
		(target as EventDatabaseHelper).writableDatabase

	override fun onSuccess(topicSyncer: TopicSyncer) {
		val firebaseMessaging = target as FirebaseMessaging
		val autoInit = firebaseMessaging.g

		// Auto-init flag, falling back to the app's data collection default
		val isEnabled = synchronized(autoInit) {
			autoInit.a()
			// An explicit auto-init flag wins; when it is null, the app's data collection default
			// decides, and that default is read under the storage lock.
			val autoInitEnabled = autoInit.c
			if (autoInitEnabled != null) {
				autoInitEnabled
			} else {
				val app = firebaseMessaging.a
				app.checkNotDeleted()
				val storage = app.dataCollectionConfigStorage.get()
				synchronized(storage) {
					storage.dataCollectionDefaultEnabled
				}
			}
		}

		// A sync is scheduled only if auto-init is enabled and a topic operation is waiting.
		if (isEnabled && topicSyncer.store.nextTopicOperation() != null) {
			// The flag is read under the syncer's lock; when no sync is scheduled or running, one
			// is scheduled with no delay.
			val syncScheduled = synchronized(topicSyncer) {
				topicSyncer.syncScheduledOrRunning
			}
			if (!syncScheduled) {
				topicSyncer.scheduleSync(0L)
			}
		}
	}
}
