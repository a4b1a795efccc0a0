/*
 * Returns a handler that maps a tapped mood item's id to moodMode and tells the adapter which
 * entry and mode to select. Ids 1 and 2 toggle between their own mode (2 or 3) and mode 1. Id 3
 * steps through modes 4, 5 and 6 and then back to 1. Other ids do nothing.
 */
package app.fan.bldc

import app.model.mode.BldcMoodItem
import com.lorriro.smart.view.fan.bldc.BldcGladoFanLightCreateScheduleFragment

internal fun BldcGladoFanLightCreateScheduleFragment.moodItemSelectedHandler(): (BldcMoodItem) -> Unit = { modeItem: BldcMoodItem ->
    when (modeItem.id) {
        1 -> {
            // From mode 1, a tap on id 1 gives mode 2; a second tap returns to mode 1 with adapter
            // entry 0.
            if (moodMode != 2) {
                moodMode = 2
                moodAdapter.selectMood(1, 2)
            } else {
                moodMode = 1
                moodAdapter.selectMood(0, 1)
            }
        }

        2 -> {
            if (moodMode != 3) {
                moodMode = 3
                moodAdapter.selectMood(2, 3)
            } else {
                moodMode = 1
                moodAdapter.selectMood(0, 1)
            }
        }

        3 -> {
            // Cycles 4 -> 5 -> 6 -> 1; any other mode starts at 4
            moodMode = when (moodMode) {
                4 -> 5
                5 -> 6
                6 -> 1
                else -> 4
            }
            // Entry 3 stays selected for modes 4 to 6. Leaving mode 6 gives mode 1, so entry 0 is
            // selected instead.
            moodAdapter.selectMood(if (moodMode != 1) 3 else 0, moodMode)
        }

        else -> Unit
    }
}
