/*
 * Function object that, when invoked, dismisses the create-schedule fragment's vgDialog.
 */
package heater.ui

import com.lorriro.smart.view.heater.iris.HeaterCreateScheduleFragment

class HeaterCreateScheduleDismissAction(private val fragment: HeaterCreateScheduleFragment) : Function0<Unit> {
    override operator fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
