package app.fan.bldc

import android.widget.NumberPicker

// Caps the second picker at the value just chosen.
class MaxValuePickerListener(val fragment: BldcFanSleepModeSheet) : android.widget.NumberPicker.OnValueChangeListener {
    /**
     * newVal becomes the upper bound of maxValuePicker; choosing 5 limits it to 5.
     */
    override fun onValueChange(picker: android.widget.NumberPicker, oldVal: Int, newVal: Int) {
        (fragment.binding.npLowValue as NumberPicker).setMaxValue(newVal)
    }
}
