/*
 * Handles a tap on an off-timer mode item. Tapping an already clicked item clears the selection,
 * hides the remaining time and turns the sleep timer off. Otherwise, unless the loop timer is on,
 * it selects only that item and starts the off-timer coroutine. It then sends the item's name as
 * an hour command and shows the remaining time.
 */
package app.plug.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import app.model.mode.BldcModeItem

class PlugStatusStateHandler(
    private val fragment: PlugStatusFragment
) : (BldcModeItem) -> Unit {
    override fun invoke(mode: BldcModeItem) {
        if (mode.clicked == true) {
            fragment.adapter.clearSelection()
            fragment.binding.remainingTimeGroup.visibility = View.GONE
            fragment.dashboardViewModel.sendSleepTimerOff()
        } else if (fragment.plugState?.isLoopTimerOn == true) {
            fragment.vgSnackbar.showMessage(
                    "",
                    fragment.getString(R.string.plug_loop_timer_on_alert),
            )
        } else {
            fragment.adapter.selectOnly(mode.id)
            // The coroutine is launched, not awaited, so the command and visibility change below
            // run without waiting for it.
            fragment.lifecycleScope.launch {
                OffTimerItemClickCoroutine(fragment).run()
            }
            fragment.dashboardViewModel.sendHourCommand(mode.name)
            fragment.binding.remainingTimeGroup.visibility = View.VISIBLE
        }

    }
}
