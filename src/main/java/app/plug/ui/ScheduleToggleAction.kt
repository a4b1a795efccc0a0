package app.plug.ui

import androidx.lifecycle.lifecycleScope
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/**
 * Toggles a schedule on/off via the viewModel, or shows a warning
 * snackbar when the loop timer is active.
 */
internal class ScheduleToggleAction(
    private val viewModel: PlugSchedulerTabFragment
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Toggling is allowed when plugSchedule is null or its loop timer is off.
        if (viewModel.plugSchedule == null || viewModel.plugSchedule?.isLoopTimerOn ==
            false
        ) {
            // Character 12 of the schedule string holds its on/off flag
            val isOn =
                if (viewModel.scheduleIds!![index][12] == '1') "0" else "1"
            // Launched before the toggle command is sent, in the fragment's lifecycle scope.
            viewModel.lifecycleScope.launch { viewModel.plugSwitchClick() }
            // The entry needs at least 13 characters. Only position 12 is flipped ('1' to '0',
            // anything else to '1'), and the rest is sent unchanged.
            val stringBuilder = StringBuilder(viewModel.scheduleIds!![index])
            stringBuilder.setCharAt(12, isOn[0])
            val str = stringBuilder.toString()
            viewModel.dashboardViewModel.turnOnOffSchedule(str)
        } else {
            viewModel.vgSnackbar.showMessage(message = viewModel.getString(R.string.warning_loop_timer_enabled))
        }
    }
}
