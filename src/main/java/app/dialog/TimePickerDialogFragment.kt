/*
 * Shows a time picker dialog whose Save button reports the chosen time to onTimeSelected as
 * 12-hour text, then dismisses. Callers may preset hour and minute before the view is created, and
 * onViewCreated copies them into the picker. onStart widens the dialog window to full width with a
 * transparent background.
 */
package app.dialog

import android.app.Activity
import android.app.TimePickerDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import app.base.EnglishLocaleDialogFragment
import app.databinding.TimePickerDialogBinding
import app.ui.adapter.ClickDispatchListener2
import com.lorriro.smartv2.R

class TimePickerDialogFragment(activity: Activity? = null) : EnglishLocaleDialogFragment(),
    TimePickerDialog.OnTimeSetListener {

    lateinit var binding: TimePickerDialogBinding
    var onTimeSelected: ((String) -> Unit)? = null
    /**
     * A value of -1 means no preset: onViewCreated restores the time only when both hour and
     * minute are at least 0.
     */
    var hour = -1
    var minute = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TimePickerDialogBinding.inflate(inflater, container)
        return binding.root

    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(
                requireContext().resources.getColor(
                    R.color.transparent,
                    null
                )
            )
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Restore a previously selected time, if any
        if (hour >= 0 && minute >= 0) {
            (binding.timePicker as TimePicker).setHour(hour)
            (binding.timePicker as TimePicker).setMinute(minute)
        }

        binding.saveButton.setOnClickListener {
            onTimeSelected?.invoke(
                formatTime(
                    (binding.timePicker as TimePicker).hour,
                    (binding.timePicker as TimePicker).minute
                )
            )
            // Runs even when onTimeSelected is null, because the safe call skips only the
            // callback.
            dismiss()
        }

        // Cancel only closes the picker (its own handler, which nothing registered).
        binding.cancelButton.setOnClickListener(ClickDispatchListener2(this, 11))
    }

    /**
     * Converts 24-hour values to 12-hour text with a zero-padded minute. For example, 0 and 5 give
     * "12:05 AM", 13 and 7 give "1:07 PM", and 12 and 30 give "12:30 PM".
     */
    fun formatTime(hour: Int, minute: Int): String {
        val amPm = if (hour < 12) "AM" else "PM"
        val formattedHour = when {
            hour == 0 -> 12
            hour > 12 -> hour - 12
            else -> hour
        }
        return "$formattedHour:${"%02d".format(minute)} $amPm"
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        formatTime(hourOfDay, minute)
    }
}
