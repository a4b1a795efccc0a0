package click

import android.view.View
import android.widget.EditText
import android.widget.NumberPicker

import app.base.BaseDashboardStatusFragment
import app.base.BaseDashboardStatusFragment.CloseSpotlightAction
import app.base.DashboardBaseActivity
import app.base.navigate
import app.base.navigateWithSlide
import app.dashboard.coachmark.CoachMarkFragment
import app.dashboard2.PairedDeviceStatusCoroutine
import app.dialog.LoopTimerPickerFragment
import app.dialog.RatingDialog
import app.dialog.SnackbarDialog
import app.fan.bldc.BldcFanSleepModeSheet
import app.talvizo.ui.TalviZoOnboardingFragment
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.HeaterScheduleAdapter
import app.ui.adapter.PlugScheduleAdapter
import app.ui.adapter.SmartSwitchAdapter
import app.ui.adapters.DelayedInputViewHolder
import app.wifi.coroutines.SsidTextSetter
import app.wifi.coroutines.WiFiSnackbarMessageHandler

import com.lorriro.smart.fcm.NotificationDetailsActivity
import com.lorriro.smart.view.configuration.ConfigurationInstructionActivity
import com.lorriro.smart.view.custom.VgWarningDialog
import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.profile.EditProfileFragment
import com.lorriro.smart.view.home.support.CreateRequestStep1Fragment
import com.lorriro.smart.view.stabilizer.HolidayModeBottomSheetFragment
import com.lorriro.smart.view.stabilizer.StabilizerAcConfigurationActivity
import com.lorriro.smart.view.wifi.SsidPickerActivity
import com.lorriro.smart.view.wifi.WiFiSettingsFragment
import com.lorriro.smartv2.R

import demo.viewmodel.dashboard.DemoInverterDashboardViewModel
import demo.viewmodel.dashboard.DemoTalviZoDashboardViewModel

import kotlin.jvm.internal.y_2

/**
 * type picks the action, and target must be the class that case casts to; a mismatch throws
 * ClassCastException on click.
 */
class ClickDispatcher(@JvmField val target: Any, @JvmField val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any type outside 0–23, negatives included, falls to the else branch.
        when (type) {
            0 -> {
                val fragment = target as SearchableFragment
                // With no search field, nothing is cleared and onSearchCleared is not called.
                fragment.searchField?.let {
                    it.text?.clear()
                    fragment.onSearchCleared()
                }
            }
            1 -> {
                val holder = target as HeaterScheduleAdapter.ScheduleViewHolder
                holder.onDeleteClick?.invoke(holder.currentPosition())
            }
            2 -> {
                val holder = target as PlugScheduleAdapter.PlugScheduleViewHolder
                holder.onItemClick?.invoke(holder.currentPosition())
            }
            3 -> {
                val holder = target as SmartSwitchAdapter.TimerViewHolder
                // v!! throws if onClick gets a null view; 1 and the view's selected state go to
                // onToggle.
                holder.onToggle?.invoke(1, v!!.isSelected)
            }
            4 -> {
                val frag = target as CoachMarkFragment
                frag.coachMarkManager?.hide()
                frag.coachMarkVisible = false
                ((frag.viewModel.value) as DemoInverterDashboardViewModel).completeCoachmark()
            }
            5 -> {
                val fragment = target as TalviZoOnboardingFragment
                fragment.coachMarkManager?.hide()
                fragment.coachMarkVisible = false
                ((fragment.viewModel.value) as DemoTalviZoDashboardViewModel).dismissCoachmark()
            }
            6 -> {
                val activity = target as NotificationDetailsActivity
                activity.finish()
            }
            7 -> {
                val activity = target as DashboardBaseActivity
                // Disconnects and finishes only when r() returns false; otherwise the activity
                // stays open.
                if (! activity.getNavController().r()) {
                    activity.dashboardViewModel.disconnect()
                    activity.finish()
                }
            }
            8 -> {
                val fragment = target as BaseDashboardStatusFragment
                fragment.hideCoachMark()
                y_2.e0(o9.b.q(fragment), null, 0, CloseSpotlightAction(fragment, null), 3)
            }
            9 -> {
                (target as ConfigurationInstructionActivity).finish()
            }
            10 -> {
                val dialog = target as RatingDialog
                // Dismisses first, then runs onPositiveClick; a null callback just closes the
                // dialog.
                dialog.dismiss()
                dialog.onPositiveClick?.invoke()
            }
            11 -> {
                val dialog = target as LoopTimerPickerFragment
                // Picker values index hours and minutes, so each array must cover its picker's
                // full range or this throws.
                val selectedHour =
                    dialog.hours[(dialog.binding.picker as NumberPicker).value]
                val selectedMinute =
                    dialog.minutes[(dialog.binding.valueView as NumberPicker).value]
                dialog.onTimeSelected?.invoke(selectedHour, selectedMinute)
                dialog.j0(false, false)
            }
            12 -> {
                val dialog = target as SnackbarDialog
                // Dismisses before onRetry; a null onRetry only closes the dialog.
                dialog.dismiss()
                dialog.onRetry?.invoke()
            }
            13 -> {
                val dialog = target as VgWarningDialog
                dialog.onButtonClickListener?.invoke()
            }
            14 -> {
                val bottomSheet = target as BldcFanSleepModeSheet
                // onDismissCallback runs before i0; a null callback still reaches i0.
                bottomSheet.onDismissCallback?.invoke()
                bottomSheet.i0()
            }
            15 -> {
                val frag = target as ImaginaFanGroupFragment
                val viewModel = frag.getImaginaViewModel()
                // The result is cast to Boolean; anything else throws ClassCastException.
                val hasDevices = y_2.s0(PairedDeviceStatusCoroutine(viewModel, null)) as Boolean
                if (hasDevices) {
                    frag.navigateToFanDashboard(0, frag.s(R.string.all_fans))
                } else {
                    frag.showToast(frag.s(R.string.no_fans_available))
                }
            }
            16 -> {
                val activity = target as HomeActivity
                activity.navigateWithSlide(activity.getNavController(), R.id.action_navigation_profile_to_editProfileFragment)
            }
            17 -> {
                val frag = target as EditProfileFragment

                val user = frag.user
                val validationState = EditProfileFragment.getValidationState(
                    user.email,
                    user.emailVerified,
                    false
                )
                frag.navigateToChangePhoneEmail(3, validationState)
            }
            18 -> {
                val bottomSheet = target as SelectionBottomSheet
                // The flag is set before i0 so it is already true when i0 runs.
                bottomSheet.selectionConfirmed = true
                bottomSheet.i0()
            }
            19 -> {
                target as CreateRequestStep1Fragment
                target.navigate(R.id.action_create_request_step_1_fragment_to_create_request_step_2_fragment)
            }
            20 -> {
                (target as HolidayModeBottomSheetFragment).dismiss()
            }
            21 -> {
                val activity = target as StabilizerAcConfigurationActivity
                if (! activity.navController.r()) {
                    activity.getDashboardViewModel().disconnect()
                    activity.finish()
                }
            }
            22 -> {
                (target as SsidPickerActivity).finish()
            }
            23 -> {
                val frag = target as WiFiSettingsFragment
                val sheet = frag.ssidPickerBottomSheetFragment
                // Scanning starts before onSsidSelected and onError are attached and before n0 is
                // called.
                frag.wifiScanner.startScan()
                sheet.onSsidSelected = SsidTextSetter(frag)
                sheet.onError = WiFiSnackbarMessageHandler(frag)
                sheet.n0(frag.q(), null)
            }
            else -> {
                // Clears the footer text and then moves focus into it.
                val holder = target as DelayedInputViewHolder
                holder.binding.apply {
                    (footerView as EditText).text.clear()
                    (footerView as EditText).requestFocus()
                }
            }
        }
    }
}
