/*
 * One click listener class serves many screens. The integer type given at construction picks a
 * branch, and that branch casts target to the class it expects. Each branch either closes its host
 * (finish, dismiss or navigate up) or forwards the click to a callback, view model or navigation.
 * A type with no branch makes the click a no-op. A target whose class does not match its type
 * throws ClassCastException at click time, so creators must pair them correctly.
 */
package click

import android.view.View

import app.base.navigate
import app.dashboard.coachmark.DemoInverterStatusFragment
import app.dialog.SnackbarDialog
import app.talvizo.ui.TalviZoOnboardingFragment
import app.ui.adapter.SmartSwitchAdapter

import com.lorriro.smart.fcm.NotificationDetailsActivity
import com.lorriro.smart.view.configuration.ConfigurationInstructionActivity
import com.lorriro.smart.view.custom.VgWarningDialog
import com.lorriro.smart.view.home.profile.EditProfileFragment
import com.lorriro.smart.view.home.support.CreateRequestStep1Fragment
import com.lorriro.smart.view.stabilizer.HolidayModeBottomSheetFragment
import com.lorriro.smart.view.stabilizer.StabilizerAcConfigurationActivity
import com.lorriro.smart.view.wifi.SsidPickerActivity
import com.lorriro.smartv2.R

import demo.viewmodel.dashboard.DemoInverterDashboardViewModel
import demo.viewmodel.dashboard.DemoTalviZoDashboardViewModel


/**
 * target is the object the branch acts on; type selects which branch runs.
 */
class ClickDispatcher(@JvmField val target: Any, @JvmField val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            3 -> {
                val holder = target as SmartSwitchAdapter.TimerViewHolder
                // v!! throws if the click arrives with a null view; the callback gets 1 and the
                // view's current selected state.
                holder.onToggle?.invoke(1, v!!.isSelected)
            }
            // Stops the coach mark animation, clears the visible flag, then tells the view model.
            // Stop is skipped when no builder exists.
            4 -> {
                val frag = target as DemoInverterStatusFragment
                frag.coachMarkBuilder?.stop()
                frag.coachMarkVisible = false
                frag.viewModel.dismissCoachmark()
            }
            // Same stop, flag and dismiss sequence as the inverter coach mark, for the onboarding
            // fragment.
            5 -> {
                val fragment = target as TalviZoOnboardingFragment
                fragment.coachMark?.stop()
                fragment.coachMarkVisible = false
                fragment.viewModel.dismissCoachmark()
            }
            6 -> {
                val activity = target as NotificationDetailsActivity
                activity.finish()
            }
            9 -> {
                (target as ConfigurationInstructionActivity).finish()
            }
            12 -> {
                val dialog = target as SnackbarDialog
                // The dialog is dismissed before the retry callback runs.
                dialog.dismiss()
                dialog.onRetry?.invoke()
            }
            13 -> {
                val dialog = target as VgWarningDialog
                dialog.onButtonClickListener?.invoke()
            }
            17 -> {
                val frag = target as EditProfileFragment

                val user = frag.user
                // The state is derived from the user's email and its verified flag, with false as
                // the third argument. It is passed along with 3 to choose the change screen.
                val validationState = EditProfileFragment.getValidationState(
                    user.email,
                    user.emailVerified,
                    false
                )
                frag.navigateToChangePhoneEmail(3, validationState)
            }
            19 -> {
                // The bare cast smart-casts target so the fragment navigate extension resolves.
                target as CreateRequestStep1Fragment
                target.navigate(R.id.action_create_request_step_1_fragment_to_create_request_step_2_fragment)
            }
            20 -> {
                (target as HolidayModeBottomSheetFragment).dismiss()
            }
            21 -> {
                val activity = target as StabilizerAcConfigurationActivity
                // navigateUp returns false when there is no earlier destination; only then does it
                // disconnect and close the activity.
                if (! activity.navController.navigateUp()) {
                    activity.getDashboardViewModel().disconnect()
                    activity.finish()
                }
            }
            22 -> {
                (target as SsidPickerActivity).finish()
            }
        }
    }
}
