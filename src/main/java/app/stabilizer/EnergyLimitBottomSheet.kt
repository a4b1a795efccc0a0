/*
 * Shows a bottom sheet form for an energy limit set either by duration or by units, and hands back
 * a fixed-width code string when saved. newInstance packs the title, the stored duration and unit
 * (in tenths, or "999") and the repeat flag into arguments. onCreateView builds the binding by
 * hand, and onViewCreated reads the arguments, fills the two fields and wires the controls.
 * Tapping a field opens a SelectionBottomSheet, and an EditTextSetter writes the pick into that
 * field. On save, the field texts are matched back to the option arrays to recover tenths, the
 * code goes to onValueSelected, and the sheet closes.
 */
package app.stabilizer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import app.databinding.DialogHeaderBinding
import app.databinding.InputFormBinding
import app.settings.ui.SelectionBottomSheet
import app.viewmodel.ProfileFormViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smartv2.R

class EnergyLimitBottomSheet : HiltBottomSheetFragment() {
    lateinit var binding: InputFormBinding
    val viewModel: ProfileFormViewModel by activityViewModels()

    private var energyLimitDuration: String? = null
    private var durationOptions: Array<String> = arrayOf()
    var unitOptions: Array<String> = arrayOf()
    private var energyLimitUnit: String? = null
    /**
     * These hold the stored duration and units in tenths, parsed from the arguments or set to the
     * first option's value; save falls back to them when a field's text matches no option.
     */
    var durationLimit: Int? = null
    var unitLimit: Int? = null
    private var repeatModeOn: Boolean = false
    /**
     * This receives the 15-character limit code on save and is set by whoever shows the sheet; if
     * it is left null, nothing is sent.
     */
    var onValueSelected: ((String) -> Unit)? = null
    private var bottomSheetFragment: SelectionBottomSheet? = null

    companion object {
        const val DEFAULT_INDEX = 0
        /**
         * Values reach onViewCreated only through these argument keys, so the sheet must be built
         * here; both limits are strings in tenths, and "999" is taken as unset.
         */
        fun newInstance(
            title: String?,
            energyLimitUnit: String?,
            energyLimitDuration: String?,
            isRepeatModeOn: Boolean
        ): EnergyLimitBottomSheet {
            return EnergyLimitBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("energy_limit_duration", energyLimitDuration)
                    putString("energy_limit_unit", energyLimitUnit)
                    putBoolean("is_repeat_mode_on", isRepeatModeOn)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_stabilizer_energy_limit_bottom_sheet, container, false)

        // Look up every required child view; the id of the first missing one is reported
        var missingId = R.id.btn_save
        // Each return@run leaves the block with missingId naming the view just looked up, while
        // return root exits onCreateView itself, so the throw below is reached only on a miss.
        run {
            val saveButton = ViewBindings.findChildViewById<Button>(view, R.id.btn_save) ?: return@run
            missingId = R.id.cb_repeat_every_day
            val checkBox = ViewBindings.findChildViewById<CheckBox>(view, R.id.cb_repeat_every_day) ?: return@run
            missingId = R.id.et_by_duration
            val nameInput = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.et_by_duration) ?: return@run
            missingId = R.id.et_by_unit
            val passwordInput = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.et_by_unit) ?: return@run
            missingId = R.id.guideline
            // The guidelines are only checked for presence and are not kept in the binding.
            ViewBindings.findChildViewById<Guideline>(view, R.id.guideline) ?: return@run
            missingId = R.id.guideline2
            ViewBindings.findChildViewById<Guideline>(view, R.id.guideline2) ?: return@run
            missingId = R.id.inc_top
            val header = ViewBindings.findChildViewById<View>(view, R.id.inc_top) ?: return@run
            val item = DialogHeaderBinding.bind(header)
            missingId = R.id.rb_by_duration
            val radioOn = ViewBindings.findChildViewById<RadioButton>(view, R.id.rb_by_duration) ?: return@run
            missingId = R.id.rb_by_unit
            val radioOff = ViewBindings.findChildViewById<RadioButton>(view, R.id.rb_by_unit) ?: return@run
            missingId = R.id.til_by_duration
            val nameLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.til_by_duration) ?: return@run
            missingId = R.id.til_by_unit
            val passwordLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.til_by_unit) ?: return@run

            val root = view as ConstraintLayout
            binding = InputFormBinding(
                root, saveButton, checkBox, nameInput, passwordInput,
                item, radioOn, radioOff, nameLayout, passwordLayout
            )
            return root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        energyLimitUnit = arguments?.getString("energy_limit_unit")
        energyLimitDuration = arguments?.getString("energy_limit_duration")
        repeatModeOn = arguments?.getBoolean("is_repeat_mode_on") == true
        unitLimit = energyLimitUnit?.toInt()
        durationLimit = energyLimitDuration?.toInt()


        durationOptions = resources.getStringArray(R.array.energy_limit_durations)
        unitOptions = resources.getStringArray(R.array.energy_limit_units)

        binding.checkBox.isChecked = repeatModeOn
        (binding.item.titleText as TextView).text = arguments?.getString("title")

        // The check listeners are attached further down, so setting radioOff here fires none of
        // them and the visibility swap has to be done by hand; with "999" no radio is touched and
        // the layout's own checked state stands.
        if (energyLimitUnit != "999") {
            binding.radioOff.isChecked = true
            if (binding.radioOff.isChecked) {
                binding.passwordLayout.visibility = View.VISIBLE
                binding.nameLayout.visibility = View.GONE

                binding.radioOn.isChecked = false
            }

            // This converts tenths to the display value, e.g. "25" → 2.5f → "2.5", which
            // formatUnit turns into the plural units string.
            val unitValue = energyLimitUnit!!.toFloat() / 10
            binding.passwordInput.setText(unitValue.toString().formatUnit())

        }
        else
        {

            binding.passwordInput.setText(unitOptions[DEFAULT_INDEX].formatUnit())
            // With nothing stored, the first option becomes both the shown text and the fallback
            // in tenths, e.g. "1.5" → 15.
            unitLimit = (unitOptions[DEFAULT_INDEX].toFloat() * 10).toInt()

        }

        if (energyLimitDuration != "999") {
            // For example, "5" → 0.5 → "0.5", which formatDuration shows as 30 minutes.
            val durationValue =  energyLimitDuration!!.toFloat() / 10
            binding.nameInput.setText(durationValue.toString().formatDuration())
        }
        else
        {
            binding.nameInput.setText(durationOptions[DEFAULT_INDEX].formatDuration())
            durationLimit = (durationOptions[DEFAULT_INDEX].toFloat() * 10).toInt()
        }

        binding.item.closeButton.setOnClickListener { dismiss() }

        // The two radios keep each other exclusive by hand: checking one unchecks the other and
        // shows only its own input layout.
        binding.radioOn.setOnCheckedChangeListener { _,  isChecked ->
            if (isChecked) {
                binding.passwordLayout.visibility = View.GONE
                binding.nameLayout.visibility = View.VISIBLE

                binding.radioOff.isChecked = false
            }
        }

        binding.radioOff.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.passwordLayout.visibility = View.VISIBLE
                binding.nameLayout.visibility = View.GONE

                binding.radioOn.isChecked = false
            }
        }

        // Options are shown formatted, so the picked label written into the field can be matched
        // back to its raw option on save.
        binding.nameInput.setOnClickListener {
            showOptions(
                options = durationOptions.map { it.formatDuration() },
                title = null,
                onValueSelected = EditTextSetter(binding.nameInput)
            )
        }

        binding.passwordInput.setOnClickListener {
            showOptions(
                options = unitOptions.map { it.formatUnit() },
                title = null,
                onValueSelected = EditTextSetter(binding.passwordInput)
            )
        }

        binding.saveButton.setOnClickListener {
            // The limit the devices take (VG192, 15 digits): the duration and the units in tenths, as the fields show
            // them, "999" for the one not chosen, the limit on (2), repeat every day or not, then the counts the
            // device keeps itself.
            val duration = durationOptions.firstOrNull { it.formatDuration() == binding.nameInput.text.toString() }?.let { (it.toFloat() * 10).toInt() } ?: durationLimit
            val units = unitOptions.firstOrNull { it.formatUnit() == binding.passwordInput.text.toString() }?.let { (it.toFloat() * 10).toInt() } ?: unitLimit
            // For example, duration chosen at 5 tenths with repeat checked gives "005" + "999" +
            // "2" + "1" + "0000000" = "005999210000000".
            onValueSelected?.invoke("%03d%03d2%d0000000".format(if (binding.radioOn.isChecked) duration else 999, if (binding.radioOff.isChecked) units else 999, if (binding.checkBox.isChecked) 1 else 0))
            dismiss()
        }
    }

    private fun showOptions(
        title: String?,
        options: List<String>,
        onValueSelected: (String) -> Unit
    ) {
        // Every picker opens with index 0 selected, whatever the field holds; the callback is set
        // before show, so a pick always reaches the field.
        bottomSheetFragment =
            SelectionBottomSheet.newInstance(
                title = title,
                options = options,
                selectedIndex = DEFAULT_INDEX
            ).apply {
                this.onValueSelected = onValueSelected
            }
        bottomSheetFragment?.show(parentFragmentManager, SelectionBottomSheet.TAG)
    }

    private fun String.formatDuration(): String {

        // Values below 1 are shown as whole minutes, e.g. "0.5" → 30; exactly 1 uses the singular
        // hour string; above 1 the fraction is dropped, e.g. "2.5" → 2 hours.
        return if (this.toFloat() < 1f)
            (getString(R.string.energy_limit_duration_minutes, (this.toFloat() * 60).toInt()))
        else if (this.toFloat() == 1f)
                getString(R.string.energy_limit_duration_hour, this.toFloat().toInt())
        else
            getString(R.string.energy_limit_duration_hours, this.toFloat().toInt())
    }

    private fun String.formatUnit(): String {
        // The raw text, e.g. "2.5", is passed through, and the singular string is used only when
        // the value equals 1, so "1.0" counts too.
        return if (this.toFloat() == 1f)
            getString(R.string.energy_limit_unit, this)
        else
            getString(R.string.energy_limit_units, this)
    }

}
