/*
 * Flips a schedule's flag when its switch is toggled. After a short vibration, character 12 of the
 * chosen schedule string becomes '0' if it was '1', otherwise '1', and is sent as a VG004 command.
 * The rule state is set to Retrying, then on an IO coroutine to Loading before
 * BldcFanScheduleToggleJob runs.
 */
package app.fan.bldc

import app.ble.BleCommand
import app.base.BaseFragment
import app.dashboard2.BldcFanScheduleToggleJob
import app.state.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class SchedulerSwitchHandler(private val scheduler: BldcSchedulerFragment) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        scheduler.lifecycleScope.launch { BaseFragment.vibrateDeviceShort(scheduler) }
        // Toggle bit 12 in the schedule string
        val newBit =
            if (scheduler.scheduleItems!![position][12] == '1') "0" else "1"
        val vG004 = StringBuilder(scheduler.scheduleItems!![position]).apply {
            setCharAt(12, newBit[0]) }.toString(
        )
        scheduler.dashboardViewModel.let { viewModel ->
            viewModel.setRuleState(LoadState.Retrying)
            viewModel.sendCommand(
                BleCommand(
                    2011,
                    "VG004:$vG004"
                )
            )
            CoroutineScope(Dispatchers.IO).launch {
                // runCatching keeps any exception from the state change or the job inside this
                // coroutine.
                viewModel.runCatching {
                    setRuleState(LoadState.Loading)
                    BldcFanScheduleToggleJob(this).execute()
                }
            }
        }

    }
}
