/*
 * Estimates an on-grid solar installation from a state tariff, an electrical phase and either a
 * monthly bill or a monthly unit count, then shows the matching models and their figures. The user
 * picks the phase and the state from one shared bottom sheet, whose choices are held on the
 * fragment-scoped view model as selectedOption, selectedIndex and pendingOption. On submit,
 * validateInputs gates calculateResults, which turns usage into a required capacity, keeps the
 * tariff models whose range covers it, and fills the result views. The recommended list is kept in
 * solarModels, and the brochure and enquiry links read its first and last entries. Once results
 * exist, the view model's state flow is set to LoadingState, which makes onResume run the
 * calculation again.
 */
package com.lorriro.smart.view.home.more.calculator

import app.data.SolarModel
import app.model.BottomSheetSelectionItem
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.dialog.MessageDialog
import app.dialog.RatingDialog
import app.dialog.SnackbarDialog
import app.databinding.CalculatorBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import app.viewmodel.PhaseSelectionViewModel
import app.viewmodel.ProfileFormViewModel
import app.viewmodel.RatingViewModel
import app.auth.KeyboardUtils
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import calculator.ui.PrimaryInputErrorWatcher
import calculator.ui.SecondaryInputErrorWatcher
import app.ui.error.StateListResult
import app.settings.ui.SelectionBottomSheet
import app.service.LocaleHelper
import app.service.NetworkChecker
import app.base.navigate
import app.state.ScreenState
import app.viewmodel.PhaseSelectionViewModel.Companion.roundToOneDecimal
import calculator.ui.HiltOnGridSolarCalculatorFragment
import calculator.ui.collectUiState
import calculator.ui.collectUiStateCoroutine
import calculator.ui.initViewCoroutine

/**
 * Hilt injects the dialogs, keyboard helper, network checker and bottom sheet, and the superclass
 * supplies the collectors started in onViewCreated.
 */
@AndroidEntryPoint
class OnGridSolarCalculatorFragment : HiltOnGridSolarCalculatorFragment(), View.OnClickListener {
    /**
     * Set in onCreateView from the inflated layout; any member that touches a view before then
     * fails on the uninitialized lateinit.
     */
    lateinit var binding: CalculatorBinding

    /**
     * Stays null until calculateResults first runs and then holds that run's recommended models in
     * tariff-list order. It may be an empty list, and the onClick handlers read its first and last
     * entries.
     */
    private var solarModels: ArrayList<SolarModel>? = null
    /**
     * One list reused for every state sheet; it is cleared and rebuilt on each tap, so entry ids
     * always match positions in stateTariffList.
     */
    private val stateNames: ArrayList<BottomSheetSelectionItem> = ArrayList()

    companion object {
        // Start offset for the indexOf search that finds the percentage inside the formatted
        // savings text.
        const val ZERO_INDEX = 0
    }

    @Inject
    lateinit var vgSnackbar: SnackbarDialog

    @Inject
    lateinit var mKeyboardUtils: KeyboardUtils

    @Inject
    lateinit var ratingDialog: RatingDialog

    @Inject
    lateinit var networkChecker: NetworkChecker

    @Inject
    lateinit var ratingSuccessDialog: MessageDialog

    /**
     * A single sheet instance serves both the phase and the state pickers. Each tap replaces its
     * onItemSelected callback, and puts the title and items on profileViewModel just before show.
     */
    @Inject
    lateinit var bottomSheetFragment: SelectionBottomSheet

    /**
     * Activity-scoped, so the sheet's title and item list are placed where the sheet's host
     * activity can reach them.
     */
    private val profileViewModel: ProfileFormViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so the phase, state index and tariff lists last only as long as the
     * fragment does.
     */
    val viewModel: PhaseSelectionViewModel by viewModels({ this })
    val ratingViewModel: RatingViewModel by activityViewModels()

    /**
     * True selects the 1P tariff, band and model fields, and false selects the 3P ones. It
     * defaults to single phase until a phase option says otherwise.
     */
    private var isPhaseOne = true
    /**
     * Text such as "Rs 2000" or "400 Units", written by calculateResults and passed to the enquiry
     * screen. It is null until a calculation has run.
     */
    private var powerUsage: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_on_grid_solar_calculator, container, false)
        binding = CalculatorBinding.bind(view)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Results were already calculated once: recalculate them after a short delay
        if (viewModel.stateListFlow.value == StateListResult.LoadingState) {
            // The wait runs on the IO dispatcher, then the work moves back to Main because
            // calculateResults writes to views.
            lifecycleScope.launch(Dispatchers.IO) {
                delay(300)
                lifecycleScope.launch(Dispatchers.Main) {
                    calculateResults()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Brings back the phase chosen earlier in this view model's life. Id 0 means single phase,
        // and any other id means three phase.
        viewModel.selectedOption?.let { isPhaseOne = it.id == 0 }
        binding.btnSubmit.setOnClickListener(this)
        binding.tvBrochure.setOnClickListener(this)
        binding.tvBrochure2.setOnClickListener(this)
        binding.tvEnquireNow.setOnClickListener(this)
        binding.tvEnquireNow2.setOnClickListener(this)
        binding.etPhase.setOnClickListener(this)
        binding.etState.setOnClickListener(this)
        // The isPressed check skips changes made from code, so only a user's tap clears errors and
        // swaps the length filter for the newly checked mode.
        binding.rbMonthlyBill.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                binding.tilMonthlyUnit.error = null
                binding.tilMonthlyBill.error = null
                updateInputFilters()
            }
        }
        binding.rbMonthlyUnits.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                binding.tilMonthlyUnit.error = null
                binding.tilMonthlyBill.error = null
                updateInputFilters()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            collectUiState()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            collectUiStateCoroutine(this@OnGridSolarCalculatorFragment)
        }
        viewModel.resources = resources
        // Resources are handed over first because fetchStateList runs on the view model and may
        // need them while it builds the list.
        viewModel.fetchStateList()
        // Both watchers get the fragment itself, so they can act on its bindings while the user
        // types.
        binding.etMonthlyBill.addTextChangedListener(
            PrimaryInputErrorWatcher(this)
        )
        binding.etMonthlyUnit.addTextChangedListener(
            SecondaryInputErrorWatcher(this)
        )
        lifecycleScope.launch {
            initViewCoroutine(this@OnGridSolarCalculatorFragment)
        }
    }

    override fun onClick(v: View?) {
        if (v == binding.tvBrochure) {
            // The first and second brochure links open the manual of the first and last
            // recommended model. They do nothing before a calculation or when that model has no
            // manual.
            solarModels?.firstOrNull()?.manual?.let {
                LocaleHelper.openDocumentPage(
                    activity, it,
                    getString(R.string.brochure)
                )
            }
        } else if (v == binding.tvBrochure2) {
            solarModels?.lastOrNull()?.manual?.let {
                LocaleHelper.openDocumentPage(
                    activity, it,
                    getString(R.string.brochure)
                )
            }
        } else if (v == binding.tvEnquireNow) {
            // The enquiry screen gets the model's capacity id, the state name looked up from
            // selectedIndex, and powerUsage. The link belongs to the result views that
            // calculateResults fills in.
            navigate(
                R.id.action_on_grid_solar_calculator_fragment_to_on_grid_solar_calculator_enquiry_fragment,
                bundleOf(
                    "capacity_id" to solarModels?.firstOrNull()?.capacityId,
                    "state" to viewModel.stateTariffList[viewModel.selectedIndex].state,
                    "power_usage" to powerUsage
                )
            )
        } else if (v == binding.tvEnquireNow2) {
            navigate(
                R.id.action_on_grid_solar_calculator_fragment_to_on_grid_solar_calculator_enquiry_fragment,
                bundleOf(
                    "capacity_id" to solarModels?.lastOrNull()?.capacityId,
                    "state" to viewModel.stateTariffList[viewModel.selectedIndex].state,
                    "power_usage" to powerUsage
                )
            )
        } else if (v == binding.etPhase) {
            profileViewModel.filterText = getString(R.string.select_a_phase)
            profileViewModel.items = viewModel.buildPhaseOptions()
            // The loop marks as checked the option whose id matches the pick, and the pick itself
            // is then stored as the current phase. Id 0 makes isPhaseOne true, so the length
            // filter and later validation follow the new phase.
            bottomSheetFragment.onItemSelected = { bData: BottomSheetSelectionItem ->
                for (bVal in viewModel.buildPhaseOptions()) {
                    bVal.checked = bData.id == bVal.id
                }
                bData.checked = true
                viewModel.selectedOption = bData
                binding.etPhase.setText(bData.title)
                binding.tilPhase.error = null
                isPhaseOne = bData.id != null && bData.id == 0
                updateInputFilters()
                // Revalidate only when one of the usage fields already has input
                if (binding.etMonthlyBill.text.isNullOrBlank()) {
                    if (!binding.etMonthlyUnit.text.isNullOrBlank()) {
                        validateInputs()
                    }
                } else {
                    validateInputs()
                }
            }
            bottomSheetFragment.show(parentFragmentManager, null)
        } else if (v == binding.etState) {
            profileViewModel.filterText = getString(R.string.select_your_state)
            stateNames.clear()
            for (count in viewModel.stateTariffList.indices) {
                // Each item's id is its index in stateTariffList. Only the entry at selectedIndex
                // can show as checked, and only when an earlier pick exists in pendingOption; it
                // takes that pick's checked flag.
                stateNames.add(
                    BottomSheetSelectionItem(
                        id = count,
                        title = viewModel.stateTariffList[count].state.toString(),
                        checked = if (count == viewModel.selectedIndex && (viewModel.pendingOption != null))
                            viewModel.pendingOption!!.checked
                        else
                            false
                    )
                )
            }
            profileViewModel.items = stateNames
            // Storing bData.id as selectedIndex depends on the ids set above being list positions.
            // calculateResults and the enquiry bundle then read the tariff through this index.
            bottomSheetFragment.onItemSelected = { bData: BottomSheetSelectionItem ->
                viewModel.pendingOption = bData
                viewModel.selectedIndex = bData.id!!
                binding.etState.setText(bData.title)
                binding.tilState.error = null
            }
            bottomSheetFragment.show(parentFragmentManager, null)

        } else if (v == binding.btnSubmit) {
            // When nothing has focus, a new View is made so windowToken has a receiver; its token
            // is null.
            val hostActivity = mKeyboardUtils.wrapped as Activity
            val imm =
                hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                (hostActivity.currentFocus ?: View(hostActivity)).windowToken,
                0
            )
            // Order matters here: validation, then clearing the state and usage errors, then the
            // calculation. calculateResults sets solarModels, and the check that follows reads it.
            if (validateInputs()) {
                clearErrors()
                calculateResults()
                // With no matching model, the state becomes EmptyState and the method returns
                // early. LoadingState is never set, so onResume will not recompute.
                if (solarModels.isNullOrEmpty()) { viewModel.stateListFlow.value = StateListResult.EmptyState; return }
                viewModel.stateListFlow.value = StateListResult.LoadingState

                lifecycleScope.launch {
                    // The rating view model is reset to idle only for logged-in users;
                    // isUserLoggedIn is a suspend call, so it runs in a coroutine.
                    if (ratingViewModel.isUserLoggedIn()) {
                        ratingViewModel.state.value = ScreenState.ScreenIdle
                    }
                }
            }
        }
    }

    /**
     * Reads whichever usage mode is checked, derives a required capacity, and fills solarModels
     * with the tariff models that fit it and the phase. It returns before writing result views
     * when no model qualifies. The texts assume that validateInputs has already accepted the
     * number being parsed.
     */
    private fun calculateResults() {
        val stateData = viewModel.stateTariffList[viewModel.selectedIndex]
        // Starts at the minimum tariff and may be raised to the maximum below. The final rate is
        // used again for the savings figure.
        var ratePerUnit: Double =
            (if (isPhaseOne) stateData.tarriffMin1P else stateData.tarriffMin3P).toDouble()
        val costPerUnit: Double =
            (if (isPhaseOne) stateData.tarriffMax1P else stateData.tarriffMax3P).toDouble()
        val stateAvgUnit: Double =
            (if (isPhaseOne) stateData.unitBand1P else stateData.unitBand3P).toDouble()
        val solarGeneration: Double = stateData.irRadiation.toDouble()
        val perMonthUnit: Double

        if (binding.rbMonthlyBill.isChecked) {
            powerUsage = "Rs " + binding.etMonthlyBill.text
            val monthlyBill: Double = binding.etMonthlyBill.text.toString().toFloat().toDouble()
            // With a bill of 2000, a minimum rate of 5 and a band of 300, the unit estimate is
            // 400. That is not under 300, so the maximum rate, say 8, is used and perMonthUnit
            // becomes 250.
            ratePerUnit = if (monthlyBill / ratePerUnit < stateAvgUnit) ratePerUnit else costPerUnit
            perMonthUnit = monthlyBill / ratePerUnit
        } else {
            powerUsage = binding.etMonthlyUnit.text.toString() + " Units"
            perMonthUnit = binding.etMonthlyUnit.text.toString().toFloat().toDouble()
            // In unit mode the count is taken as entered, and only the rate is chosen by comparing
            // it with the band.
            ratePerUnit = if (perMonthUnit < stateAvgUnit) ratePerUnit else costPerUnit
        }
        // Required capacity, rounded to one decimal place
        var perYearUnit: Double = (perMonthUnit * 12 * 10.0 / solarGeneration).roundToInt() / 10.0

        // Keep the models whose capacity range covers the required capacity and that fit the phase
        val phaseOne = isPhaseOne
        val recommendedModels = ArrayList<SolarModel>()
        val modelCount = viewModel.tariffList.size
        // A model is kept when the capacity is above its rounded from value and at most its
        // rounded to value, and its phase is 1 or 3 to match isPhaseOne. With 3.3, a range from
        // 3.0 to 5.0 passes, but 3.0 fails the strict lower bound unless the capacity is exactly
        // 0.0.
        for (index in 0 until modelCount) {
            if (perYearUnit != 0.0 &&
                !(perYearUnit > viewModel.tariffList[index].from.roundToOneDecimal())
            ) {
                continue
            }
            if (perYearUnit <= viewModel.tariffList[index].to.roundToOneDecimal()) {
                if ((phaseOne && viewModel.tariffList[index].phase == 1) ||
                    (!phaseOne && viewModel.tariffList[index].phase == 3)
                ) {
                    recommendedModels.add(viewModel.tariffList[index])
                }
            }
        }

        // Replaced on every run, even an empty one, so the brochure and enquiry links always refer
        // to the latest calculation.
        solarModels = recommendedModels
        val solModel = recommendedModels.firstOrNull()
        // modelCapacity is divided by 1000, so a model capacity of 3000 gives 3.0.
        val installedCapacity: Double? =
            if (solModel != null) (solModel.modelCapacity / 1000F).toDouble() else null

        // Nothing is shown when no model was recommended.
        if (installedCapacity == null) return
        // Example: 3.0 gives an area of 300.
        val areaRequired: Int =
            (installedCapacity * 100.0F).roundToInt()
        // Example: a capacity of 3.0 and a radiation of 1440 give 4320. With a rate of 8,
        // monthlySavingsAmount is 34560.
        val expectedSolGeneration = installedCapacity * solarGeneration
        val expectedBillSavings =
            if (perYearUnit > 0) (installedCapacity / perYearUnit * 100.0F).roundToInt() else 0
        val monthlySavingsAmount = (ratePerUnit) * (expectedSolGeneration)
        // From 4320, this is 3542.4. tvCo2Emission shows it rounded to 3542, and divided by 31 it
        // gives 114 for tvTreesAdded.
        val avgBillPerYear = 0.82F * expectedSolGeneration
        val actualCO2Emission = (expectedSolGeneration * 0.3999F).roundToInt()
        val treesPlantedEq: Int = (avgBillPerYear / 31.0F).roundToInt()
        // 3.0 gives 180000, which tvApproxCost shows grouped as "180,000". Divided by 34560, it
        // gives a roi of about 5.21 for the years text.
        val lifeTimeSavings: Double = installedCapacity * 60000.0F
        val roi: Double = lifeTimeSavings / (monthlySavingsAmount)
        // From 34560, this is 864000. tvLifetimeSavings shows it as "864,000".
        val co2Emission: Int =
            ((monthlySavingsAmount) * 25.0F).roundToInt()

        binding.tvRecCapacity.text =
            String.format(getString(R.string.power_format), perYearUnit)
        binding.tvRecSolution.text = solarModels?.firstOrNull()?.model

        val percentageText =
            getString(R.string.bill_save_percentage, "$expectedBillSavings%")
        // The span covers the exact percentage text within the localized sentence, so only the
        // number and % sign are colored orange.
        val boldIndex =
            percentageText.indexOf(
                "$expectedBillSavings%",
                ZERO_INDEX
            )
        val spannable = SpannableStringBuilder(percentageText)
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.orange
                )
            ),
            boldIndex,
            boldIndex + "$expectedBillSavings%".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.tvBillSavePerc.text = spannable
        binding.tvApproxCost.text = String.format("%,.0f", lifeTimeSavings)
        binding.tvReturnOfInvestYear.text =
            getString(R.string.time_year_format, roi)
        binding.tvAreaReq.text =
            getString(R.string.area_format, areaRequired)
        binding.tvLifetimeSavings.text = String.format("%,d", co2Emission)
        binding.tvCo2Emission.text =
            getString(R.string.weight_kg_format, avgBillPerYear.roundToInt())
        binding.tvTreesAdded.text =
            String.format("%d", treesPlantedEq)

        // The image of the first recommended model goes into the first result card and is cached
        // on disk in every form Glide keeps.
        Glide.with(this)
            .load(solarModels?.firstOrNull()?.image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .fitCenter()
            .into(binding.ivRecSolution)

        // With more than one match, the second card shows the last model in the list rather than
        // the second, which matches what tvBrochure2 and tvEnquireNow2 read. With one match, the
        // card is hidden.
        if ((solarModels?.size ?: 0) > 1) {
            val secondModel = solarModels?.lastOrNull()
            if (secondModel != null) {
                binding.tvRecSolution2.text = secondModel.model

                Glide.with(this)
                    .load(secondModel.image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .into(binding.ivRecSolution2)

                binding.recSolution2Group.visibility = View.VISIBLE
            }
        } else {
            binding.recSolution2Group.visibility = View.GONE
        }
    }

    /**
     * The phase field's error is left as it is here; the phase picker clears it when an option is
     * chosen.
     */
    private fun clearErrors() {
        binding.tilMonthlyUnit.error = null
        binding.tilMonthlyBill.error = null
        binding.tilState.error = null
    }

    /**
     * Sets or clears field errors and returns true only when every check passes. A bill is parsed
     * as Int and a unit count as Float. Range limits apply only when the phase text equals the
     * single or three string; for any other phase text, only emptiness is checked. The state
     * field's error is set here but never cleared here.
     */
    private  fun validateInputs(): Boolean {
        var isValid = true
        if (TextUtils.isEmpty(binding.etState.text.toString())) {
            binding.tilState.error = getString(R.string.error_select_your_state)
            isValid = false
        }
        if (binding.rbMonthlyBill.isChecked) {
            val monthlyBill = binding.etMonthlyBill.text.toString()
            if (TextUtils.isEmpty(monthlyBill)) {
                binding.tilMonthlyBill.error = getString(R.string.error_enter_your_monthly_bill)
                isValid = false
            } else {
                // A valid single-phase bill is 1 to 49999, and a valid three-phase bill is 1 to
                // 399999.
                val bill = monthlyBill.toInt()
                if (binding.etPhase.text.toString() == getString(R.string.single)) {
                    if (bill >= 50000) {
                        binding.tilMonthlyBill.error =
                            getString(R.string.error_bill_limit_phase_1)
                        isValid = false
                    } else if (bill <= 0) {
                        binding.tilMonthlyBill.error =
                            getString(R.string.error_enter_your_monthly_bill)
                        isValid = false
                    } else
                        binding.tilMonthlyBill.error = null
                } else if (binding.etPhase.text.toString() == getString(R.string.three)) {
                    if (bill >= 400000) {
                        binding.tilMonthlyBill.error =
                            getString(R.string.error_bill_limit_phase_3)
                        isValid = false
                    } else if (bill <= 0) {
                        binding.tilMonthlyBill.error =
                            getString(R.string.error_enter_your_monthly_bill)
                        isValid = false
                    } else
                        binding.tilMonthlyBill.error = null
                }
            }
        } else if (binding.rbMonthlyUnits.isChecked) {
            val monthlyUnit = binding.etMonthlyUnit.text.toString()
            if (TextUtils.isEmpty(monthlyUnit)) {
                binding.tilMonthlyUnit.error = getString(R.string.error_enter_your_monthly_unit)
                isValid = false
            } else {
                // A valid single-phase unit count is above 0 and below 6000, and a valid
                // three-phase count is above 0 and below 30000.
                val unit = monthlyUnit.toFloat()
                if (binding.etPhase.text.toString() == getString(R.string.single)) {
                    if (unit <= 0) {
                        binding.tilMonthlyUnit.error =
                            getString(R.string.error_enter_your_monthly_unit)
                        isValid = false
                    } else if (unit >= 6000) {
                        binding.tilMonthlyUnit.error =
                            getString(R.string.error_unit_limit_phase_1)
                        isValid = false
                    } else
                        binding.tilMonthlyUnit.error = null
                } else if (binding.etPhase.text.toString() == getString(R.string.three)) {
                    if (unit <= 0) {
                        binding.tilMonthlyUnit.error =
                            getString(R.string.error_enter_your_monthly_unit)
                        isValid = false
                    } else if (unit >= 30000) {
                        binding.tilMonthlyUnit.error =
                            getString(R.string.error_unit_limit_phase_3)
                        isValid = false
                    } else
                        binding.tilMonthlyUnit.error = null
                }
            }
        }
        return isValid
    }

    /**
     * Replaces every filter on the field with one length cap, and only on the field of the checked
     * mode. Bills may have 5 digits for single phase and 6 for three phase; units may have 4 and
     * 5. Each cap covers the largest value validateInputs accepts, for example 49999 fits in 5
     * digits.
     */
    private fun updateInputFilters() {
        if (binding.rbMonthlyBill.isChecked) {
            val maxLength = if (!isPhaseOne) 6 else 5
            val filterArray = arrayOfNulls<InputFilter>(1)
            filterArray[0] = InputFilter.LengthFilter(maxLength)
            binding.etMonthlyBill.filters = filterArray
        } else {
            val maxLength = if (isPhaseOne) 4 else 5
            val filterArray = arrayOfNulls<InputFilter>(1)
            filterArray[0] = InputFilter.LengthFilter(maxLength)
            binding.etMonthlyUnit.filters = filterArray
        }
    }
}
