package app.plug.ui

import com.lorriro.smart.view.plug.PlugLoopTimerFragment
import app.model.LoopTimerItem

/**
 * Opens the hour/minute picker for the tapped loop-timer item, unless it is
 * already shown, and wires the picked time back to the item.
 */
internal class LoopTimerPickAction(private val fragment: PlugLoopTimerFragment) : (LoopTimerItem) -> Unit {
    override fun invoke(item: LoopTimerItem) {
        val dialog = fragment.timePickerDialog
        // Showing an already added DialogFragment again throws IllegalStateException, so repeated
        // taps are ignored.
        val alreadyVisible = dialog.isAdded

        if (!alreadyVisible) {
            dialog.selectedHour = item.hours.toString()
            dialog.selectedMinute = item.minutes.toString()
            dialog.show(fragment.parentFragmentManager, "LoopTimerTimePickerDialog")
            // The callback is rebound on every show, so the picked time goes to the last tapped
            // item.
            dialog.onTimeSelected = LoopTimerConfirmAction(item, fragment)
        }
    }
}
