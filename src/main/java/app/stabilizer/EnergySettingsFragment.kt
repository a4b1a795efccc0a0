/*
 * Shows a stabilizer's energy settings: a one-item energy-limit list, a solar tariff picker,
 * energy and price totals, and a reset of the energy sync date. onViewCreated fills and wires the
 * list, starts two jobs on the view's lifecycleScope, and picks the current tariff by matching the
 * device's unit against the tariff options. The chosen tariff is kept both in
 * dashboardViewModel.selectedTariff and in selectedTariffValue, which updateEnergyPrices
 * multiplies energy by. The refresh icon asks for confirmation and then has
 * ConfigureLastSyncDateCoroutine set today's date, and the tariff card opens a selection sheet
 * whose choice is passed to configureProduct.
 */
package app.stabilizer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.ConfigureLastSyncDateCoroutine
import app.dashboard2.StabilizerDashboardViewModel
import app.databinding.FragmentEnergySettingsBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.model.BottomSheetSelectionItem
import app.plug.PlugOption
import app.service.OptionListFactory
import app.settings.ui.SelectionBottomSheet
import app.state.UpdateState
import app.ui.adapter.EnergyLimitAdapter
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileFormViewModel
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import stabilizer2.StabilizerDashboardData

@AndroidEntryPoint
open class EnergySettingsFragment : HiltBaseFragment3(), View.OnClickListener {

    var infoBottomSheetFragment: InfoBottomSheetFragment? = null
    val sharedViewModel: ProductListViewModel by activityViewModels()
    /**
     * Read only through getDashboardViewModel, so an override can bypass it.
     */
    private val dashboardViewModelHolder: StabilizerDashboardViewModel by activityViewModels()
    lateinit var binding: FragmentEnergySettingsBinding
    @Inject
    lateinit var bottomSheetFragment: SelectionBottomSheet
    @Inject
    lateinit var energyLimitAdapter: EnergyLimitAdapter
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager
    private val solarTariffViewModel: ProfileFormViewModel by activityViewModels()
    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the
     * getDashboardViewModel() function.
     */
    @get:JvmName("dashboardViewModelRef")
    lateinit var dashboardViewModel: StabilizerDashboardViewModel
    /**
     * Filled in onViewCreated, so showSolarTariffSheet works only after the view is created.
     */
    private lateinit var tariffList: List<BottomSheetSelectionItem>
    @Inject
    lateinit var vgDialog: MessageDialog
    @Inject
    lateinit var inverterDataUtils: OptionListFactory
    /**
     * Null until onViewCreated runs; while null, prices use a tariff of 1.0.
     */
    private var selectedTariffValue: String? = null
    /**
     * While null, a refresh click does nothing and updateEnergyPrices returns early.
     */
    var energyInfo: StabilizerDashboardData? = null
    lateinit var vgSnackbar: SnackbarDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here so it is ready before onViewCreated and the click handlers read it.
        dashboardViewModel = getDashboardViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEnergySettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The injected adapter lives as long as the fragment, so clearing it stops a recreated
        // view from adding a second energy-limit option.
        energyLimitAdapter.items.clear()
        energyLimitAdapter.notifyDataSetChanged()
        energyLimitAdapter.addItem(
            PlugOption(
                0,
                1,
                getString(R.string.energy_limit),
                R.drawable.ic_energy,
                false
            )
        )
        LinearLayoutManager(context)
        // Both handlers get this fragment so they can reach its bindings and view models.
        energyLimitAdapter.switchListener = EnergyLimitToggleHandler(this)
        energyLimitAdapter.longClickListener = EnergyLimitInfoPopulator(this)
        setupEnergyList()
        setupClickListeners()
        // Both jobs use the view's lifecycleScope, so they run until the view is destroyed and
        // start again with each new view.
        viewLifecycleOwner.lifecycleScope.launch {

            EnergySettingsStatesJob(this@EnergySettingsFragment).invokeSuspend()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            EnergySettingsDialogJob(this@EnergySettingsFragment).invokeSuspend()
        }

        tariffList = inverterDataUtils.solarTariffOptions()
        // The device's unit string is used as the tariff title, with "5" when it is missing or
        // empty; for example, a unit of "7.5" selects an option titled "7.5".
        val currentTariffTitle = dashboardViewModel.deviceInfo?.unit.orEmpty().ifEmpty { "5" }
        lateinit var selectionItem: BottomSheetSelectionItem
        var tariffMatch = false
        // If several titles match, each is checked and the last one becomes the selection.
        tariffList.forEach { item ->
            if (currentTariffTitle == item.title) {
                item.checked = true
                selectionItem = item
                tariffMatch = true
            }

        }
        // With no match, say for a unit of "9.25", the last option is checked and retitled "9.25";
        // last() needs a non-empty option list.
        if (!tariffMatch) {
            // The last option carries a tariff that matches none of the presets
            selectionItem = tariffList.last().apply { checked = true; title = currentTariffTitle }
        }
        dashboardViewModel.selectedTariff = selectionItem
        selectedTariffValue = dashboardViewModel.selectedTariff!!.title
        // toFloat needs a numeric title, so a non-numeric device unit throws here.
        binding.tvRsPerUnit.text = getString(R.string.solar_tariff_value, dashboardViewModel.selectedTariff!!.title?.toFloat())
    }

    private fun setupEnergyList() {
        binding.recyclerView.adapter = energyLimitAdapter
        binding.recyclerView.layoutManager = linearLayoutManager
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.ivRefresh -> {
                val currentDate =
                    SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime())
                // The installation date is converted from yyyyMMdd to dd/MM/yyyy; if energyInfo or
                // its date is null, the click is ignored.
                val installationDate = energyInfo?.installationDate?.let { rawDate ->
                    SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).let { inputSdf ->
                        val outputSdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
                        // parse throws ParseException on a string that does not fit yyyyMMdd.
                        val date = inputSdf.parse(rawDate)
                        outputSdf.format(date)
                    }
                } ?: return
                // The dialog names the last sync date when the device reports one, otherwise the
                // installation date. The confirmed reset always sends today's date.
                val lastSyncDate = dashboardViewModel.deviceInfo?.lastEnergySyncDate
                if (currentDate != null) {
                    showResetConfirmation(
                        lastSyncDate?.takeIf { currentDate.isNotEmpty() } ?: installationDate,
                        currentDate
                    )
                }
            }
            binding.cardView2 -> {
                showSolarTariffSheet()
            }
        }
    }

    private fun setupClickListeners() {
        binding.ivRefresh.setOnClickListener(this)
        binding.cardView2.setOnClickListener(this)
    }

    /**
     * Formats a duration given in seconds as hours, minutes and seconds.
     */
    fun formatDuration(totalSeconds: Int): String {
        // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds.
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return getString(R.string.energy_limit_duration_format, hours, minutes, seconds)
    }

    fun formatUnit(unit: Float): String {
        return getString(R.string.energy_limit_unit_format, unit)
    }

    open fun getDashboardViewModel(): StabilizerDashboardViewModel {
        return dashboardViewModelHolder
    }

    /** An energy-limit duration in seconds as hours, minutes and seconds (the limit card's texts). */
    fun formatEnergyLimitDuration(seconds: Int): String =
        getString(R.string.energy_limit_duration_format, seconds / 3600, (seconds % 3600) / 60, seconds % 60)

    /** An energy-limit amount in units (the limit card's texts). */
    fun formatEnergyLimitUnit(unit: Float): String = getString(R.string.energy_limit_unit_format, unit)

    /**
     * Updates the energy unit and price labels for the six-day and total values.
     */
    fun updateEnergyPrices() {
        // Nothing changes unless both the total energy and the daily history are available.
        val totalEnergy = energyInfo?.totalEnergy ?: return
        val dailyEnergy = dashboardViewModel.getEnergyHistory() ?: return
        binding.tvTotalEnergyUnits.text = totalEnergy
        // Prices and daily units are updated only when exactly seven daily entries are present;
        // otherwise only the total units label changes.
        if (dailyEnergy.size == 7) {
            // Sums every parseable entry, dropping the ones that are not numbers, and divides by
            // 10; entries summing to 125 give 12.50.
            val sixDaysUnits = dailyEnergy.mapNotNull { it.toFloatOrNull() }.sum() / 10
            binding.tvEnergySixDaysUnits.text = String.format("%.2f", sixDaysUnits)
            // Units times the tariff, or times 1.0 with no tariff; 12.5 units at a tariff of 6
            // cost 75.0.
            val sixDaysPrice = sixDaysUnits * (selectedTariffValue?.toFloat() ?: 1.0F)
            binding.tvEnergySixDaysPrice.text = getString(R.string.energy_price_format, sixDaysPrice)
            val totalPrice = totalEnergy.toDouble() * (selectedTariffValue?.toFloat() ?: 1.0F)
            binding.tvTotalEnergyPrice.text = getString(R.string.energy_price_format, totalPrice.toFloat())
        }
    }

    /**
     * Asks for confirmation before resetting the energy data from the given sync date.
     */
    private fun showResetConfirmation(lastSyncDate: String, currentDate: String) {
        val dialogTitle = getString(R.string.energy_reset_confirmation_message, lastSyncDate)
        val yesString = getString(R.string.yes)
        val noString = getString(R.string.no)
        // The dialog object is shared, so each call replaces its text and both callbacks.
        vgDialog.configure(
            message = dialogTitle,
            negativeText = noString,
            positiveText = yesString,
            drawableRes = R.drawable.img_question_mark
        )
        // Setting Checking first lets observers of updateStateFlow show progress. The work runs on
        // the view model's scope on the IO dispatcher, so it continues after the dialog and this
        // fragment are gone.
        vgDialog.onPositive = {
            dashboardViewModel.updateStateFlow.value = UpdateState.Checking
            dashboardViewModel.viewModelScope.launch(Dispatchers.IO) {
               ConfigureLastSyncDateCoroutine(dashboardViewModel, currentDate).run()
            }
            vgDialog.dismiss()
        }
        vgDialog.onNegative = {
            vgDialog.dismiss()
        }
        vgDialog.show()
    }
    fun showSolarTariffSheet() {
        /**
         * Launches the solar tariff sheet with the tariff options
         */
        val sheetTitle = getString(R.string.solar_tariff_title)
        // The sheet's title and options are passed through the activity-scoped view model before
        // the sheet is shown.
        solarTariffViewModel.filterText = sheetTitle
        solarTariffViewModel.items = tariffList

        // Replaced each time the sheet opens, so only the latest handler is active.
        bottomSheetFragment.onItemSelected = onItemSelected@{ item ->
            // A custom entry without a number is no tariff: nothing is shown, kept or sent.
            val tariff = item.title?.toFloatOrNull() ?: return@onItemSelected
            dashboardViewModel.selectedTariff = item
            // Updated before updateEnergyPrices so the new prices use the chosen tariff.
            selectedTariffValue = item.title
            binding.tvRsPerUnit.text = getString(R.string.solar_tariff_value, tariff)

            updateEnergyPrices()
            // Sends the tariff title to the device configuration.
            dashboardViewModel.configureProduct(item.title.toString())
            if (item.type == 4) {
                // The custom value is kept in the last option
            } else {
                // Clear the custom value held by the last option
                tariffList[tariffList.size - 1].title = ""
            }
        }
        // Shown with no tag in the parent fragment manager.
        bottomSheetFragment.show(parentFragmentManager, null)
    }

}
