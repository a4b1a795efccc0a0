package app.dispatch2

import addproduct.InverterDataFragment
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.MenuItem
import android.view.ViewConfiguration
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.messaging.FirebaseMessaging
import com.lorriro.smart.view.configuration.IrisConfigurationFragment
import com.lorriro.smart.view.direct.VgWifiStateActivity
import com.lorriro.smart.view.fan.imagina.ImaginaDashboardFragment
import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity
import com.lorriro.smart.view.heater.verano.VeranoDashboardFragment
import com.lorriro.smart.view.home.myproducts.MyProductsFragment
import com.lorriro.smart.view.home.support.EditAddressFragment
import com.lorriro.smart.view.inverter.InverterDashboardActivity
import com.lorriro.smart.view.pump.PumpDashboardFragment
import com.lorriro.smart.view.scanner.ScannerActivity
import com.lorriro.smartv2.R
import app.communication.CommunicationArgs
import configuration.ConfigurationEvent
import app.ui.base.ProductLauncherFragment
import app.fan.bldc.BldcGladoFanSchedulerTabFragment
import inverter.InverterEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.material.navigation.NavigationBarView
import okhttp3.Call
import okhttp3.EventListener
import persistence.EventDatabaseHelper
import persistence.SqliteEventLog
import productedit.InverterDataFragment as ProductEditInverterDataFragment
import pump.PumpUsageTabFragment
import resulthost.ResultHost
import scheduling.StartupWorkInitializer
import app.inverter2.InverterSolarFragment
import app.state.DeviceState
import app.state.LocationState
import app.state.UiState
import synchronization.SyncGuard
import topics.TopicSyncer
import util.CategoryTitles

/**
 * Which cast is used depends on kind, and each interface handles only its own kind values. Any
 * kind not listed falls to that method's else branch, so a target of the wrong type for its kind
 * throws ClassCastException.
 */
class DispatchListener(val target: Any, val kind: Int) :
	ActivityResultCallback<ActivityResult>,
	SyncGuard.GuardedWork<Any?>,
	SqliteEventLog.DbFunction<SQLiteDatabase, Any?>,
	OnSuccessListener<TopicSyncer>,
	TabLayoutMediator.TabConfigurationStrategy,
	NavigationBarView.OnItemSelectedListener,
	EventListener.Factory {

	/**
	 * Always returns true, so the item shows as selected even when its id matches no branch. Pager
	 * indexes differ per dashboard: Verano has status 0, scheduler 1, energy 2; Pump has status 0,
	 * smart 1, scheduler 2, usage 3.
	 */
	override fun onNavigationItemSelected(item: MenuItem): Boolean {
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
						R.id.fragment_energy -> fragment.binding.pager.setCurrentItem(2, true)
						R.id.fragment_scheduler -> fragment.binding.pager.setCurrentItem(1, true)
						R.id.fragment_status -> fragment.binding.pager.setCurrentItem(0, true)
					}
				}
			}

			else -> {
				(target as PumpDashboardFragment).let { fragment ->
					when (item.itemId) {
						R.id.fragment_scheduler -> fragment.binding.pager.setCurrentItem(2, true)
						R.id.fragment_smart -> fragment.binding.pager.setCurrentItem(1, true)
						R.id.fragment_status -> fragment.binding.pager.setCurrentItem(0, true)
						R.id.fragment_usage -> fragment.binding.pager.setCurrentItem(3, true)
					}
				}
			}
		}

		return true
	}

	/**
	 * Runs against the database it is handed. It clears the dropped-event rows and then stamps the
	 * upload time from the log's clock. Nothing is returned.
	 */
	override fun apply(database: SQLiteDatabase): Any? {
		val eventLog = target as SqliteEventLog

		database.compileStatement("DELETE FROM log_event_dropped").execute()
		database.compileStatement(
			"UPDATE global_log_event_state SET last_metrics_upload_ms=" +
					eventLog.clock.getTime()
		).execute()

		return null
	}

	/**
	 * A resultCode of -1 is Activity.RESULT_OK; every other code, including cancel, takes the else
	 * path.
	 */
	override fun onActivityResult(result: ActivityResult) {
		when (kind) {
			1 -> {
				@Suppress("UNCHECKED_CAST")
				val callback = target as (ActivityResult) -> Unit
				callback.invoke(result)
			}

			6 -> {
				(target as ProductLauncherFragment).let { fragment ->
					if (result.resultCode == -1) {
						fragment.requireActivity().finish()
					}
				}
			}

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
						viewModel.setState(LocationState.LocationNotEnabledState(message))
					}
				}
			}

			12 -> {
				val activity = target as VeranoDashboardActivity
				if (result.resultCode == -1) {
					// On OK, Paired (Wi-Fi direct mode) connects to the heater's own access point and
					// Disconnected (internet mode) starts the cloud channel. Any other state does nothing.
					if (activity.viewModel.modeState.value == DeviceState.Paired) {
						val product = activity.myProduct
						val args = CommunicationArgs(
							activity,
							product,
							ipAddress = activity.productHelper.ipAddress,
							port = activity.productHelper.port
						)

						val viewModel = activity.viewModel
						// Communication setup runs on the IO dispatcher, off the main thread.
						viewModel.viewModelScope.launch(Dispatchers.IO) {
							viewModel.initWifiDirectCommunication(args)
						}
					} else if (activity.viewModel.modeState.value == DeviceState.Disconnected) {
						val args = CommunicationArgs(activity, activity.myProduct)

						val viewModel = activity.viewModel
						viewModel.viewModelScope.launch(Dispatchers.IO) {
							viewModel.initWifiCommunication(args)
						}
					}
				} else {
					activity.dashboardViewModel.disconnect()
					activity.finish()
				}
			}

			15 -> {
				(target as InverterDataFragment).let { fragment ->
					val intent = result.data
					if (intent != null) {
						val searchText = intent.getStringExtra("data")
						// Assigned before the null check, so a result without "data" clears the
						// previous search text.
						fragment.lastSearchText = searchText
						if (searchText != null) {
							// Dispatch by the position of the selected scan type
							when (fragment.scanType.ordinal) {
								// Only ordinals 1 and 2 are handled, and other scan types are
								// ignored. Reordering the enum changes which call runs.
								1 -> fragment.viewModel.onSerialNumberScanned(searchText)
								2 -> fragment.viewModel.onModelNumberScanned(searchText)
							}
						}
					}
				}
			}

			16 -> {
				(target as ProductEditInverterDataFragment).let { fragment ->
					if (result.resultCode == -1) {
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
						CoroutineScope(Dispatchers.IO).launch {
							addressViewModel.reverseGeocodeAddress()
						}
					}
				}
			}

			18 -> {
				(target as InverterDashboardActivity).let { activity ->
					if (result.resultCode == -1) {
						// Connect needs a MAC id. Without one an alert is shown and the activity
						// stays open.
						if (activity.product.macId != null) {
							activity.dashboardViewModel.onEvent(InverterEvent.Connect)
						} else {
							val message = activity.getString(R.string.mac_id_not_found)
							activity.showAlert(message, true, null)
						}
					} else {
						// Communication is stopped before the activity finishes.
						activity.dashboardViewModel.stopCommunication()
						activity.finish()
					}
				}
			}

			else -> {
				(target as InverterSolarFragment).let { fragment ->
					if (result.resultCode == -1) {
						val dashboardViewModel = fragment.dashboardViewModel
						// Loading is set on the calling thread before the fetch starts, so the UI
						// shows it at once.
						dashboardViewModel.uiState.value = UiState.Loading
						CoroutineScope(Dispatchers.IO).launch {
							dashboardViewModel.fetchCoordinates()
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

	fun maxFlingVelocity(): Any =
		(target as ViewConfiguration).scaledMaximumFlingVelocity

	override fun execute(): Any? {
		with(target as StartupWorkInitializer) {
			// Each active context is scheduled with attempt number 1. An empty store schedules
			// nothing.
			for (transportContext in store.loadActiveContexts()) {
				scheduler.schedule(transportContext, 1)
			}
		}
		return null
	}

	/**
	 * The position indexes the titles or categories directly, so the tab count must not exceed
	 * their size.
	 */
	override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
		when (kind) {
			10 -> {
				(target as BldcGladoFanSchedulerTabFragment).let { fragment ->
					tab.text = fragment.getString(fragment.tabTitles[position])
				}
			}

			14 -> {
				(target as MyProductsFragment).let { fragment ->
					tab.text = fragment.viewModel.categories[position].id?.let {
						CategoryTitles.titleFor(fragment.requireContext(), it)
					}
				}
			}

			else -> {
				(target as PumpUsageTabFragment).let { fragment ->
					tab.text = fragment.getString(fragment.tabTitles[position])
				}
			}
		}
	}

	fun writableDatabase(): Any =
		(target as EventDatabaseHelper).writableDatabase

	override fun onSuccess(topicSyncer: TopicSyncer) {
		val firebaseMessaging = target as FirebaseMessaging
		val autoInit = firebaseMessaging.g

		// Auto-init flag, falling back to the app's data collection default
		val isEnabled = synchronized(autoInit) {
			autoInit.a()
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

		// A sync is only scheduled when auto-init is on and a topic operation is pending.
		if (isEnabled && topicSyncer.store.nextTopicOperation() != null) {
			// The flag is read under the syncer's lock, so a sync already scheduled or running is
			// not scheduled twice.
			val syncScheduled = synchronized(topicSyncer) {
				topicSyncer.syncScheduledOrRunning
			}
			if (!syncScheduled) {
				topicSyncer.scheduleSync(0L)
			}
		}
	}
}
