package app.plug.ui

import com.lorriro.smart.view.plug.PlugLoopTimerFragment
import app.model.LoopTimerItem

/**
 * Applies the picked hours and minutes to the bound loop-timer item
 * and passes its id to the loop-timer adapter.
 */
internal class LoopTimerConfirmAction(
    private val selection: LoopTimerItem,
    private val fragment: PlugLoopTimerFragment
) : (String, String) -> Unit {
    override fun invoke(hours: String, minutes: String) {
        // toInt throws NumberFormatException on non-numeric picker text, leaving the item
        // unchanged.
        selection.hours = hours.toInt()
        selection.minutes = minutes.toInt()
        // A null id still updates the item but skips the adapter.
        selection.id?.let { markedId ->
            fragment.loopTimerAdapter.notifyItemChanged(markedId.toInt())
        }
    }
}
