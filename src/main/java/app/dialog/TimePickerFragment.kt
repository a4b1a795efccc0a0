/*
 * Time-of-day dialog built on EnglishLocaleDialogFragment that can open on a stored time.
 * setSelectedTime converts a 12-hour time into the 24-hour fields, and onStart later pushes those
 * fields into the TimePicker. Save is handled by a ClickDispatchListener2, and cancel simply
 * dismisses.
 */
package app.dialog

import android.app.Activity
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

class TimePickerFragment(activity: Activity? = null) : EnglishLocaleDialogFragment() {

    lateinit var binding: TimePickerDialogBinding

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * -1 here, and a blank string in selectedAmPm, mean that no time is stored. All three fields
     * must be set for onStart to preselect.
     */
    var selectedHour: Int = -1

    var selectedMinute: Int = -1

    var selectedAmPm: String = ""

    var onTimeSelected: ((String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TimePickerDialogBinding.inflate(inflater, container)
        return binding.layout
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent, null)))

        // This runs on every start, so a stored time is reapplied each time the dialog comes back.
        if(selectedHour != -1 && selectedMinute != -1 && !selectedAmPm.isBlank()) {
            (binding.timePicker as TimePicker).hour = selectedHour
            (binding.timePicker as TimePicker).minute = selectedMinute
            (binding.timePicker as TimePicker).setIs24HourView(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The picked time goes out as the schedules read it ("h:mm a"): 2:05 PM gives "2:05 PM".
        binding.saveButton.setOnClickListener(ClickDispatchListener2(this, 10))

        binding.cancelButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    fun setSelectedTime(amPm: String, hour: Int, minute: Int, amPmUtc: String) {
        // PM adds 12 except at 12, and 12 AM becomes 0: 3 PM gives 15, 12 PM stays 12, and 12 AM
        // gives 0.
        val adjustedHour = when {
            amPm == "PM" && hour != 12 -> hour + 12
            amPm == "AM" && hour == 12 -> 0
            else -> hour
        }

        selectedHour = adjustedHour
        selectedMinute = minute
        selectedAmPm = amPm
    }
}
