/*
 * Routes activity results, bottom-navigation selections and tab-title setup to one target object,
 * with the integer kind choosing which branch casts the target and acts on it. The three interface
 * callbacks each switch on kind, and any unmatched kind falls to an else branch that casts target
 * to one fixed type. A kind whose target has a different type therefore throws ClassCastException
 * at that cast. The target must suit every interface the instance is registered for.
 */
package app.dispatch2

import android.app.Activity
import android.view.MenuItem
import android.view.ViewConfiguration
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorriro.smart.view.fan.bldc.BldcDashboardActivity
import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity
import com.lorriro.smart.view.home.myproducts.MyProductsFragment
import com.lorriro.smart.view.inverter.InverterDashboardActivity
import com.lorriro.smart.view.pump.PumpDashboardFragment
import com.lorriro.smartv2.R
import app.communication.CommunicationArgs
import app.ui.base.ProductLauncherFragment
import app.fan.bldc.BldcGladoFanSchedulerTabFragment
import app.alerts.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.material.navigation.NavigationBarView
import pump.PumpUsageTabFragment
import app.inverter2.InverterSolarFragment
import app.state.DeviceState
import app.state.UiState
import app.ui.state.BluetoothScanState

class DispatchListener(val target: Any, val kind: Int) :
	ActivityResultCallback<ActivityResult>,
	TabLayoutMediator.TabConfigurationStrategy,
	NavigationBarView.OnItemSelectedListener {

	/**
	 * No branch depends on kind here, so target is always treated as a PumpDashboardFragment. Menu
	 * ids map to pager pages status 0, smart 1, scheduler 2 and usage 3, with a smooth scroll. An
	 * unknown id leaves the pager unchanged, but true is still returned, so the item is shown as
	 * selected.
	 */
	override fun onNavigationItemSelected(item: MenuItem): Boolean {
		when (kind) {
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
	 * Every result code other than Activity.RESULT_OK, including cancel, takes the else
	 * path.
	 */
	override fun onActivityResult(result: ActivityResult) {
		when (kind) {
			// Kind 1 forwards the result unchanged to a plain function. The cast only checks that
			// target is a one-argument function, not its parameter type.
			1 -> {
				@Suppress("UNCHECKED_CAST")
				val callback = target as (ActivityResult) -> Unit
				callback.invoke(result)
			}

			// On OK the fragment's hosting activity is finished; any other result leaves it open.
			6 -> {
				(target as ProductLauncherFragment).let { fragment ->
					if (result.resultCode == Activity.RESULT_OK) {
						fragment.requireActivity().finish()
					}
				}
			}

			7 -> {
				(target as BldcDashboardActivity).let { activity ->
					if (result.resultCode == Activity.RESULT_OK) {
						// The scan matches the product's MAC id: without one an alert is shown instead.
						if (activity.myProduct.macId != null) {
							activity.viewModel.setUiState(BluetoothScanState.ScanIdle)
						} else {
							activity.showMessageSnackbar(activity.getString(R.string.mac_id_not_found), true, null)
						}
					} else {
						// Any non-OK result disconnects the view model before the activity
						// finishes.
						activity.viewModel.disconnect()
						activity.finish()
					}
				}
			}

			12 -> {
				val activity = target as VeranoDashboardActivity
				if (result.resultCode == Activity.RESULT_OK) {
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
						// Setup runs on the IO dispatcher inside viewModelScope, so it is
						// cancelled when the view model is cleared.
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

			// Kind 18 follows the same pattern as kind 7, but on OK it moves the connection state
			// to Scanning instead of setting a scan UI state.
			18 -> {
				(target as InverterDashboardActivity).let { activity ->
					if (result.resultCode == Activity.RESULT_OK) {
						if (activity.myProduct.macId != null) {
							activity.viewModel.setConnectionState(ConnectionState.Scanning)
						} else {
							val message = activity.getString(R.string.mac_id_not_found)
							activity.showMessageSnackbar(message, true, null)
						}
					} else {
						activity.dashboardViewModel.disconnect()
						activity.finish()
					}
				}
			}

			else -> {
				(target as InverterSolarFragment).let { fragment ->
					if (result.resultCode == Activity.RESULT_OK) {
						val dashboardViewModel = fragment.dashboardViewModel
						// Loading is set on the calling thread before the fetch starts, so
						// observers see it at once. The fetch then runs on a new CoroutineScope on
						// the IO dispatcher. A non-OK result leaves the forecast state unchanged.
						dashboardViewModel.forecastState.value = UiState.Loading
						CoroutineScope(Dispatchers.IO).launch {
							dashboardViewModel.fetchCoordinates()
						}
					}
				}
			}
		}
	}

	/**
	 * Works only when target is a ViewConfiguration, whatever the kind; the Int velocity is
	 * returned boxed as Any.
	 */
	fun maxFlingVelocity(): Any =
		(target as ViewConfiguration).scaledMaximumFlingVelocity

	/**
	 * Position indexes the title source directly, so position 1 takes the second title. A position
	 * past the end throws, and for kind 14 a null tabList throws at the !! operator.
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
					tab.text = fragment.viewModel.tabList!![position].name
				}
			}

			else -> {
				(target as PumpUsageTabFragment).let { fragment ->
					tab.text = fragment.getString(fragment.tabTitles[position])
				}
			}
		}
	}
}
