package listener

import android.widget.CompoundButton
import com.lorriro.smart.view.heater.iris.HeaterCreateScheduleFragment

/**
 * The Iris create-schedule screen's "all days" switch: checking it selects every day, unchecking
 * clears them. [screen] is the caller's screen number (1, the Iris create-schedule screen).
 */
class CheckedChangeListener(
    private val fragment: HeaterCreateScheduleFragment,
    private val screen: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        fragment.scheduleDayAdapter.setAllSelected(isChecked)
    }
}
