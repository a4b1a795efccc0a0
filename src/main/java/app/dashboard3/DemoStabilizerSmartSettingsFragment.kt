/*
 * Runs the smart settings list against the activity-scoped DeviceControlViewModel. Clicks are
 * routed by item id: 1 to holiday mode, 2 to a temperature picker or a stabilizer command
 * depending on sleep mode and the stored remote profile, 3 to geofence handling that first checks
 * the device state. The geofence dialog and bottom sheet only toggle the view model's coach-mark
 * flag, and sendRemoteSetting copies the geofence flag from the dashboard data into the adapter.
 */
package app.dashboard3

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.StabilizerDashboardViewModel
import app.stabilizer.StabilizerSmartSettingsFragment
import app.model.SettingsItem
import app.state.DeviceState
import app.base.vibrateDeviceShort
import com.lorriro.smart.view.dashboard.GeofenceBottomSheetFragment
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import demo.viewmodel.dashboard.DeviceControlViewModel
import kotlinx.coroutines.launch
import stabilizer2.StabilizerDashboardData

@AndroidEntryPoint
class DemoStabilizerSmartSettingsFragment : StabilizerSmartSettingsFragment() {

    private val demoViewModel: DeviceControlViewModel by activityViewModels()

    override fun createDashboardViewModel(): StabilizerDashboardViewModel {
        return demoViewModel
    }

    fun getBaseDashboardViewModel(): BaseDashboardViewModel {
        return demoViewModel
    }

    /**
     * Casts the current dashboard state without a check, so it throws ClassCastException if the
     * view model holds another type; 3 is the same number the click handler uses for geofence.
     */
    fun sendRemoteSetting() {
        val dashboardData = demoViewModel.dashboardStateView.value as StabilizerDashboardData
        smartSettingsAdapter.updateItem(3, null, null, dashboardData.isGeofenceEnabled)
    }

    override fun onSettingsItemClicked(settingsItem: SettingsItem) {
        when (settingsItem.id) {
            1 -> handleHolidayModeClick()
            2 -> {
                if (settings?.sleepMode == false) {
                    // settings is non-null here because sleepMode matched false, so this
                    // throws only when remoteControl is null.
                    val allRemoteProfile = settings?.remoteControl!!
                    // Counts comma-separated entries after the first colon, or in the whole string
                    // when there is none; for example "ac:a,b,c" gives 3, and an empty string
                    // gives 1 because split returns one empty element.
                    val countProfile = allRemoteProfile.substringAfter(":", allRemoteProfile).split(",").size
                    // An empty profile or one containing "all.tx" asks for remote setup first, so
                    // the count is never consulted for those.
                    if (allRemoteProfile.contains("all.tx") || allRemoteProfile.isEmpty()) {
                        vgSnackbar.showMessage(
                            message = getString(R.string.please_configure_ac_remote_alert)
                        )
                    } else if (!allRemoteProfile.contains(".tx") && countProfile < 14) {
                        vgSnackbar.showMessage(
                            message = getString(R.string.custom_remote_add_all)
                        )
                    } else {
                        showTemperaturePicker()
                    }
                } else {
                    // Reached when sleep mode is on, or when settings or sleepMode is null.
                    sendStabilizerCommand(settings, 0, null)
                }
            }

            3 -> {
                // The vibration is launched before the Scanning check, so it happens even when the
                // click is then refused.
                lifecycleScope.launch {
                    vibrateDeviceShort()
                }
                // While the device is Scanning, only a snackbar is shown and the click ends here.
                if (demoViewModel.deviceStateFlow.value == DeviceState.Scanning) {
                    vgSnackbar.showMessage(message = getString(R.string.geo_fence_not_in_ble_alert))
                    return
                }

                // Same unchecked cast as sendRemoteSetting; an enabled geofence offers edit or
                // disable, a disabled one opens the range picker.
                val dashboardData = demoViewModel.dashboardStateView.value as StabilizerDashboardData
                if (dashboardData.isGeofenceEnabled) {
                    showGeofenceEditDialog()
                } else {
                    showGeofenceBottomSheet()
                }
            }
        }
    }

    /**
     * Builds a new GeofenceBottomSheetFragment on every call, passing the title under "TITLE" and
     * the device info under "selected_product"; picking a radius only shows the coach mark and
     * closes the sheet.
     */
    override fun showGeofenceBottomSheet() {
        val title = getString(R.string.set_range)
        val selectedProduct = demoViewModel.deviceInfo

        geofenceBottomSheetDialog = GeofenceBottomSheetFragment()
        geofenceBottomSheetDialog.arguments = Bundle().apply {
            putString("TITLE", title)
            putSerializable("selected_product", selectedProduct)
        }

        geofenceBottomSheetDialog.onRadiusSelected = {
            demoViewModel.setCoachmarkVisible(true)
            geofenceBottomSheetDialog.dismiss()
        }


        // With isCancelable false, back presses and outside touches do not close the sheet.
        geofenceBottomSheetDialog.isCancelable = false
        geofenceBottomSheetDialog.show(parentFragmentManager, null)
    }

    override fun showGeofenceEditDialog() {
        vgDialog.configure(
            message = getString(R.string.geofence_edit_disable),
            positiveText = getString(R.string.disable),
            negativeText = getString(R.string.edit),
            drawableRes = R.drawable.img_question_mark
        )
        // Edit, the negative button, reopens the range picker before dismissing; Disable, the
        // positive one, only hides the coach mark.
        vgDialog.onNegative = {
            showGeofenceBottomSheet()
            vgDialog.dismiss()
        }
        vgDialog.onPositive = {
            demoViewModel.setCoachmarkVisible(false)
            vgDialog.dismiss()
        }
        vgDialog.show()
    }

}
