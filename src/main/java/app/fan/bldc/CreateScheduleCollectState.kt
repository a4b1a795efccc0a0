/*
 * Reacts to the rule save state of the dashboard view model while the create-schedule fragment is
 * started. Loading retitles the progress dialog as updating or creating. Initial closes the
 * progress dialog, marks the state Complete and shows a non-cancelable success dialog whose OK
 * runs GladoCreateScheduleDismissAction.
 */
package app.fan.bldc

import androidx.lifecycle.whenStarted
import app.state.LoadState
import com.lorriro.smart.view.fan.bldc.BldcGladoFanLightCreateScheduleFragment
import com.lorriro.smartv2.R

class CreateScheduleCollectState(val fragment: BldcGladoFanLightCreateScheduleFragment) {

    suspend operator fun invoke() {

        fragment.whenStarted {
            fragment.dashboardViewModel.ruleStateFlow.collect {
                // The state is set to Complete as soon as Initial is handled, and a Complete value
                // falls through both branches, so no second dialog is opened for it.
                if(it == LoadState.Initial) {
                    fragment.progressDialog.dismiss()
                    fragment.dashboardViewModel.setRuleState(LoadState.Complete)
                    fragment.vgDialog.apply {
                        configure(
                            message = if(fragment.isEditMode) fragment.getString(R.string.schedule_edited_success_message)
                            else fragment.getString(R.string.schedule_created_success_message),
                            positiveText = fragment.getString(R.string.ok),
                            drawableRes = R.drawable.img_dialog_success
                        )
                        onPositive = GladoCreateScheduleDismissAction(fragment)
                        setCancelable(false)
                        show()
                    }

                }else if(it == LoadState.Loading){
                    fragment.progressDialog.updateTitle(value = if(fragment.isEditMode)fragment.getString(R.string.updating) else fragment.getString(R.string.creating))
                }
            }
        }
    }
}
