/*
 * A dialog callback that deletes the selected schedule slot. It dismisses the dialog, sends a BLE
 * command built from the slot's option string and launches the LED-schedule delete coroutine on
 * IO. It then updates the schedule list.
 */
package app.fan.bldc

import app.ble.BleCommand
import app.dashboard2.BldcFanDeleteLedScheduleCoroutine
import app.state.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteSelectedScheduleAction(private val fragment: BldcGladoFanLightScheduleFragment) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
        fragment.selectedSlot?.let { slot ->
            if (fragment.slotOptions!![slot].isNotEmpty()) {
                fragment.dashboardViewModel.run {

                    val options =
                        "0" + fragment.slotOptions!![slot].substring(0, 2)
                    setRuleState(LoadState.Content)
                    sendCommand(BleCommand(2011, "VG311:$options"))
                    addSavingDisabledCommand(1023)
                    addSavingDisabledCommand(1024)
                    CoroutineScope(Dispatchers.IO).launch {
                        BldcFanDeleteLedScheduleCoroutine(this@run).run()
                    }
                    // The row is removed only if the state reads Refreshing at this moment, right
                    // after the launch.
                    if (ruleState.value.equals(LoadState.Refreshing)) {
                        fragment.bldcSchedulerAdapter.also {
                            it.items.removeAt(slot)
                            it.notifyItemRemoved(slot)
                        }
                    }
                    // This runs whether or not a row was removed.
                    if (fragment.bldcSchedulerAdapter.items.isEmpty()) fragment.setScheduleVisibility(true)

                }
            }
        }
    }
}
