/*
 * Shows a bottom sheet where the user picks standard or custom sleep mode and, for custom mode, a
 * high and a low fan speed. onCreateView builds the binding by hand from the inflated layout, and
 * onViewCreated wires the pickers, radio buttons and buttons against it, so the binding must exist
 * before any listener runs. Results leave through onSaveCallback or onCustomModeCallback, and save
 * invokes one of them just before the sheet dismisses itself.
 */
package app.fan.bldc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.BldcFanSleepModeSheetBinding
import app.databinding.DialogHeaderBinding
import com.lorriro.smartv2.R

class BldcFanSleepModeSheet : HiltBottomSheetFragment() {

    /**
     * Receives the displayed strings for the chosen high and low speeds, not picker indices; if it
     * is null, saving passes nothing on.
     */
    var onSaveCallback: ((highValue: String, lowValue: String) -> Unit)? = null
    var onCustomModeCallback: (() -> Unit)? = null
    var onDismissCallback: (() -> Unit)? = null

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: BldcFanSleepModeSheetBinding

    /**
     * Picker index i shows highValues[i] and lowValues[i]; at every index the low entry is one
     * less than the high entry, which the high picker's listener relies on to keep low below high.
     */
    val highValues = arrayOf("2", "3", "4", "5")
    val lowValues = arrayOf("1", "2", "3", "4")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(
            R.layout.fragment_bldc_fan_sleep_mode_bottom_sheet,
            container, false
        )

        // Every required child has to be present; otherwise report the missing id
        fun <T : View> requireChild(id: Int): T =
            view.findViewById<T>(id) ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id)
            )

        val btnSave = requireChild<Button>(R.id.btn_save)
        val clCustomMode = requireChild<ConstraintLayout>(R.id.cl_custom_mode)
        val firstDivider = requireChild<View>(R.id.first_divider)
        val incTop = DialogHeaderBinding.bind(requireChild<View>(R.id.inc_top))
        val npHighValue = requireChild<NumberPicker>(R.id.np_high_value)
        val npLowValue = requireChild<NumberPicker>(R.id.np_low_value)
        val rbCustomMode = requireChild<RadioButton>(R.id.rb_custom_mode)
        val rbStandardMode = requireChild<RadioButton>(R.id.rb_standard_mode)
        // Looked up only to check that the view exists; the result is not kept in the binding.
        requireChild<View>(R.id.second_divider)
        requireChild<AppCompatTextView>(R.id.tv_custom_mode)
        val tvFanSpeedTitle = requireChild<AppCompatTextView>(R.id.tv_fan_speed_title)
        requireChild<AppCompatTextView>(R.id.tv_high_value_label)
        val tvLowValueLabel = requireChild<AppCompatTextView>(R.id.tv_low_value_label)
        val tvSleepModeInfo = requireChild<AppCompatTextView>(R.id.tv_sleep_mode_info)
        val tvStandardMode = requireChild<AppCompatTextView>(R.id.tv_standard_mode)

        // The binding is built from the views found above instead of generated bind code; the root
        // cast fails if the layout root is not a ConstraintLayout.
        binding = BldcFanSleepModeSheetBinding(
            view as androidx.constraintlayout.widget.ConstraintLayout,
            btnSave,
            clCustomMode,
            firstDivider,
            incTop,
            npHighValue,
            npLowValue,
            rbCustomMode,
            rbStandardMode,
            tvFanSpeedTitle,
            tvLowValueLabel,
            tvSleepModeInfo,
            tvStandardMode
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding.incTop.titleText as AppCompatTextView).text = arguments?.getString("TITLE")

        // This method checks neither radio button, so unless the layout does, pressing save
        // without a choice goes to onCustomModeCallback.
        binding.clCustomMode.visibility = View.GONE

        binding.npHighValue.maxValue = highValues.size - 1
        binding.npHighValue.displayedValues = highValues
        binding.npHighValue.wrapSelectorWheel = false

        // Low starts limited to index 0 ("1") to match the high picker's starting index 0 ("2");
        // the high picker's listener widens this range later.
        binding.npLowValue.maxValue = 0
        binding.npLowValue.displayedValues = lowValues
        binding.npLowValue.wrapSelectorWheel = false

        binding.incTop.closeButton.setOnClickListener {
            dismiss()
        }

        // When custom is unchecked, including when checking standard clears it, the else branch
        // hides the panel.
        binding.rbCustomMode.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.rbStandardMode.isChecked = false
                binding.clCustomMode.visibility = View.VISIBLE
            } else {
                binding.clCustomMode.visibility = View.GONE
            }
        }

        binding.rbStandardMode.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.rbCustomMode.isChecked = false
                binding.clCustomMode.visibility = View.GONE
            }
        }

        // Low's maximum index follows high's index, so low stays below high: high "4" is index 2,
        // which allows low indices 0 to 2, shown as "1" to "3".
        binding.npHighValue.setOnValueChangedListener { _, oldVal, newVal ->

            binding.npLowValue.maxValue = newVal

            // If current low is now invalid → shift low
            if (binding.npLowValue.value > binding.npLowValue.maxValue) {
                // Example: low at index 3 ("4") and high moved to index 1 ("3") drops low to index
                // 1 ("2").
                binding.npLowValue.value = binding.npLowValue.maxValue
            }
        }


        binding.btnSave.setOnClickListener {
            // Custom mode maps both picker indices to their strings; otherwise no speeds are
            // passed and onCustomModeCallback runs instead.
            if (binding.rbCustomMode.isChecked) {
                val selectedHighValue = highValues[binding.npHighValue.value]
                val selectedLowValue = lowValues[binding.npLowValue.value]
                onSaveCallback?.invoke(selectedHighValue, selectedLowValue)
            } else {
                onCustomModeCallback?.invoke()
            }
            dismiss()
        }

    }

    companion object {

        const val DEFAULT_MODE = 0
    }
}
