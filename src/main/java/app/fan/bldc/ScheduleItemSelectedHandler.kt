/*
 * Handles a tap on a fan mode item while creating a schedule. It clears the mode and breeze
 * selections, then flips the tapped item's clicked flag and sets every other item to false. At
 * most one item stays clicked, and tapping the selected item deselects it.
 */
package app.fan.bldc

import app.model.mode.BldcModeItem
import com.lorriro.smart.view.fan.bldc.BldcCreateScheduleFragment

class ScheduleItemSelectedHandler(private val fragment: BldcCreateScheduleFragment) : (BldcModeItem) -> Unit {
    override fun invoke(it: BldcModeItem) {
        fragment.clearModeSelection()
        fragment.resetBreezeSelection()
        val clicked = it.clicked
        fragment.fanModeAdapter
            .also { adapter ->
                val isClicked = !clicked!!
                adapter.items.forEach { item ->
                    if (item.id == it.id) {
                        item.clicked = isClicked
                        adapter.notifyItemChanged(it.id)
                    } else {
                        item.clicked = false
                    }

                }

                when (it.name) {
                    "1", "2", "3", "4", "5" -> {
                        // Numbered items need no further reset
                    }

                    else -> {
                        // Items with other names get the clears from the start repeated after the
                        // toggle.
                        fragment.clearModeSelection()
                        fragment.resetBreezeSelection()
                    }
                }
            }
    }
}
