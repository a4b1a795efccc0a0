/*
 * Hour and minute chooser whose two wheels show string labels from two resource arrays.
 * onCreateView inflates the layout, checks that every required child is present and builds the
 * binding that onViewCreated then uses, so the lateinit binding is only valid after onCreateView
 * succeeds. A preselected hour and minute must be set before the view is created. On save, the
 * labels under the two wheels are passed to onTimeSelected and the dialog closes.
 */
package app.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.databinding.ChartPanelBinding
import androidx.viewbinding.ViewBindings
import com.lorriro.smartv2.R

class LoopTimerPickerFragment(activity: Activity? = null) : DialogFragment() {

    /**
     * Assigned only on the success path of onCreateView; reading it before then throws.
     */
    lateinit var binding: ChartPanelBinding
    /**
     * The label arrays are loaded in onViewCreated, and a wheel's value is an index into its
     * array.
     */
    var hours: Array<String> = emptyArray()
    var minutes: Array<String> = emptyArray()

    /**
     * These are matched against the labels by exact string equality while the view is being set
     * up, so changing them afterwards does not move the wheels.
     */
    var selectedHour: String? = null
    var selectedMinute: String? = null
    var onTimeSelected: ((hour: String, minute: String) -> Unit)? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_time_picker_dialog_scheduler, container, false)
        // Resolve each required child view; the first missing one is reported below
        var id = R.id.btn_cancel
        val btnCancel = ViewBindings.findChildViewById(view, R.id.btn_cancel) as Button?
        if (btnCancel != null) {
            id = R.id.btn_save
            val btnSave = ViewBindings.findChildViewById(view, R.id.btn_save) as Button?
            if (btnSave != null) {
                id = R.id.cl_time_picker
                val clTimePicker = ViewBindings.findChildViewById(view, R.id.cl_time_picker) as ConstraintLayout?
                if (clTimePicker != null) {
                    id = R.id.npAmPm
                    val npAmPm = ViewBindings.findChildViewById(view, R.id.npAmPm) as NumberPicker?
                    if (npAmPm != null) {
                        id = R.id.np_Hours
                        val npHours = ViewBindings.findChildViewById(view, R.id.np_Hours) as NumberPicker?
                        if (npHours != null) {
                            id = R.id.np_Minutes
                            val npMinutes = ViewBindings.findChildViewById(view, R.id.np_Minutes) as NumberPicker?
                            if (npMinutes != null) {
                                id = R.id.tv_Colon
                                // tv_Colon only has to exist; it is not kept in the binding.
                                if ((ViewBindings.findChildViewById(view, R.id.tv_Colon) as AppCompatTextView?) != null) {
                                    id = R.id.tv_set_time_label
                                    val tvSetTimeLabel =
                                        ViewBindings.findChildViewById(view, R.id.tv_set_time_label) as AppCompatTextView?
                                    if (tvSetTimeLabel != null) {
                                        id = R.id.tv_timezone_label
                                        val tvTimezoneLabel =
                                            ViewBindings.findChildViewById(view, R.id.tv_timezone_label) as AppCompatTextView?
                                        if (tvTimezoneLabel != null) {
                                            // The layout's root must be a ConstraintLayout or this
                                            // cast throws.
                                            val root = view as ConstraintLayout
                                            binding = ChartPanelBinding(
                                                root, btnCancel, btnSave, clTimePicker, npAmPm, npHours,
                                                npMinutes, tvSetTimeLabel, tvTimezoneLabel
                                            )
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the check that failed, so the message names the first missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onStart() {
        super.onStart()

        // The dialog window exists by onStart, so on each start the width is stretched to match
        // the parent and the height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent, null)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // With the wheels' minimum left at 0, the maximums set below give one position per label:
        // an array of 12 entries yields values 0 to 11, each displayed as its label.
        hours = resources.getStringArray(R.array.loop_timer_hours)
        minutes = resources.getStringArray(R.array.loop_timer_minutes)

        (binding.picker as NumberPicker).maxValue = hours.size - 1
        (binding.picker as NumberPicker).displayedValues = hours

        (binding.valueView as NumberPicker).maxValue = minutes.size - 1
        (binding.valueView as NumberPicker).displayedValues = minutes

        (binding.holder as View).visibility = View.GONE

        // The stored label is turned back into a wheel position by its index in the array.
        selectedHour?.let { hour ->
            val hourIndex = hours.indexOf(hour)
            (binding.picker as NumberPicker).value = hourIndex
        }

        selectedMinute?.let { minute ->
            val minuteIndex = minutes.indexOf(minute)
            (binding.valueView as NumberPicker).value = minuteIndex
        }

        // Cancel closes the dialog without calling onTimeSelected.
        binding.firstButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // The two wheel positions are mapped back to their labels, so the callback receives the
        // array strings rather than indices.
        binding.secondButton.setOnClickListener {
            val selectedHourIndex = (binding.picker as NumberPicker).value
            val selectedMinuteIndex = (binding.valueView as NumberPicker).value
            val hour = hours[selectedHourIndex]
            val minute = minutes[selectedMinuteIndex]

            this@LoopTimerPickerFragment.onTimeSelected?.invoke(hour, minute)
            // Dismissing after the callback lets the listener see the choice first. The state-loss
            // variant also lets the dialog close after its host has saved state.
            dismissAllowingStateLoss()
        }
    }
}
