/*
 * Shows a two-column grid of fan analytics cells (bill saved, power use, run and idle time, units
 * saved, CO2) and a tariff field that prices the bill-saved value. onCreate fixes which dashboard
 * view model the fragment uses, and onViewCreated builds the cells, picks the starting tariff from
 * the device unit, then collects the config flow. Each emission is stored in analyticsInfo and
 * redrawn by updateAnalyticsValues, which also reads the view model's selectedTariff. Tapping the
 * tariff field opens a selection sheet whose handler updates selectedTariff, the field and the
 * device.
 */
package app.fan.bldc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.BldcFanDashboardViewModel
import app.base.vibrateDeviceShort
import app.model.BottomSheetSelectionItem
import bldc.BldcAnalyticsItem
import app.model.mode.BldcDashboardData
import app.service.OptionListFactory
import app.settings.ui.SelectionBottomSheet
import app.state.DeviceState
import app.ui.adapter.AnalyticsAdapter
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileFormViewModel
import com.lorriro.smartv2.R
import com.lorriro.smartv2.databinding.FragmentBldcAnalyticsBinding
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Open so subclasses can supply another view model through getDashboardViewModel and replace
 * showTariffSelectionDropdown.
 */
open class BldcAnalyticsFragment : HiltFragment(), View.OnClickListener {
    private lateinit var _binding: FragmentBldcAnalyticsBinding
    val binding get() = _binding
    var analyticsInfo: BldcDashboardData? = null
    @get:JvmName("dashboardViewModelField")
    lateinit var dashboardViewModel: BldcFanDashboardViewModel
    /**
     * Activity-scoped, so the prompt and items set on it in showTariffSelectionDropdown are shared
     * with anything else in the activity using this view model.
     */
    val tariffSelectionViewModel: ProfileFormViewModel by activityViewModels()
    private val activityDashboardViewModel: BldcFanDashboardViewModel by activityViewModels()
    @Inject
    lateinit var analyticsGridAdapter: AnalyticsAdapter
    @Inject
    lateinit var gridLayoutManager: GridLayoutManager
    @Inject
    lateinit var bottomSheetFragment: SelectionBottomSheet
    val fanViewModel: ProductListViewModel by activityViewModels()
    var infoBottomSheetFragment: InfoBottomSheetFragment? = null
    @Inject
    lateinit var inverterDataUtils: OptionListFactory
    /**
     * Assigned in onViewCreated from solarTariffOptions; its last entry serves as the custom
     * tariff whose title holds a value not found among the presets.
     */
    lateinit var tariffList: List<BottomSheetSelectionItem>
    /** The view model this tab works on: the activity-scoped one; the demo tabs override it. */
    open fun getDashboardViewModel(): BldcFanDashboardViewModel = activityDashboardViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolved here, before the view exists, because onViewCreated and updateAnalyticsValues
        // read dashboardViewModel and would fail on an unset lateinit.
        dashboardViewModel = getDashboardViewModel()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        _binding = FragmentBldcAnalyticsBinding.inflate(inflater, container, false)
        return binding.root
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val infoItems = arrayOf(
            BldcAnalyticsItem(
                id = 0,
                title = R.string.total_electricity_bill_saved,
                imageResId = R.drawable.ic_bldc_analytics_ebill,
                infoTitle = getString(R.string.total_electricity_bill_saved),
                infoDescription = getString(R.string.info_bldc_analytics_eb_saved),
                isInfoPopupRequired = true
            ),
            BldcAnalyticsItem(
                id = 1,
                title = R.string.total_power_consumption,
                imageResId = R.drawable.ic_flash,
            ),
            BldcAnalyticsItem(
                id = 2,
                title = R.string.average_run_time,
                imageResId = R.drawable.ic_clock,
                infoTitle = getString(R.string.average_run_time),
                infoDescription = getString(R.string.info_bldc_analytics_avg_run_time),
                isInfoPopupRequired = true
            ),
            BldcAnalyticsItem(
                id = 3,
                title = R.string.average_idle_time,
                imageResId = R.drawable.ic_clock,
                infoTitle = getString(R.string.average_idle_time),
                infoDescription = getString(R.string.info_bldc_analytics_avg_idle_time),
                isInfoPopupRequired = true
            ),
            BldcAnalyticsItem(
                id = 4,
                imageResId = R.drawable.ic_flash,
                title = R.string.total_units_saved,
                infoTitle = getString(R.string.total_units_saved),
                infoDescription = getString(R.string.info_bldc_analytics_units_saved),
                isInfoPopupRequired = true
            ),
            BldcAnalyticsItem(
                id = 5,
                title = R.string.co2_saved,
                imageResId = R.drawable.ic_co2
            )
        )
        // Outside the India region the first cell is dropped, leaving five cells.
        analyticsGridAdapter.items = if (dashboardViewModel.isIndiaRegion()) {
            infoItems.asList()
        } else {
            //remove the "Total Electricity Bill Saved" item from the grid
            infoItems.asList().subList(1,infoItems.size)
        }

        binding.rvAnalyticsList.layoutManager = gridLayoutManager
        // Two columns, so the six cells form three rows.
        gridLayoutManager.spanCount = 2
        binding.rvAnalyticsList.adapter = analyticsGridAdapter
        analyticsGridAdapter.onItemClick = InfoSheetHandler(this)

        lifecycleScope.launch {
            dashboardViewModel.commandState.collectLatest {
                // After a disconnect, the cells are rewritten from the current
                // analyticsInfo.
                if (it == DeviceState.Disconnected) {
                    updateAnalyticsValues()
                }
            }
        }
        lifecycleScope.launch {
            // flowOf emits the current filterText once, so this block runs a single time and only
            // installs the sheet's selection handler; showTariffSelectionDropdown installs an
            // equivalent handler again before each show.
            flowOf(tariffSelectionViewModel.filterText).onEach { item ->
                bottomSheetFragment.onItemSelected = onItemSelected@{
                    item->
                    // A custom entry without a number is no tariff: nothing is shown, kept or sent.
                    val tariff = item.title?.toFloatOrNull() ?: return@onItemSelected
                    dashboardViewModel.selectedTariff = item
                    binding.etTariffRate.setText(getString(R.string.solar_tariff_value,tariff))
                    dashboardViewModel.configureProduct(value = item.title.toString())
                      // Choosing any entry whose type is not 4 clears the custom last entry's
                      // title, so a custom value is not kept once a preset is chosen.
                      if( item.type !=4){
                          tariffList.get(tariffList.size-1).title=""
                      }

                }

            }.launchIn(this)


        }
        binding.etTariffRate.isCursorVisible = false
        binding.etTariffRate.setOnClickListener(this)
        tariffList = inverterDataUtils.solarTariffOptions()
        // A missing or empty device unit falls back to "5".
        val unit = dashboardViewModel.deviceInfo?.unit.let { if (it.isNullOrEmpty()) "5" else it }
        lateinit var selectedItem: BottomSheetSelectionItem
        var tariff = true
        // Marks the entry whose title equals the unit; if several match, the last one becomes
        // selectedItem.
        tariffList.forEach{
            if(unit ==it.title){
                it.checked=true
                selectedItem=it
                tariff=false
            }
        }
        // With no match, the last entry becomes the custom tariff holding the unit, for example a
        // unit of "7.5" not in the list makes the last entry checked with title "7.5".
        if(tariff){
            selectedItem= tariffList.last()
            selectedItem.checked=true
            selectedItem.title=unit
        }
        dashboardViewModel.selectedTariff=selectedItem
        // The field shows the tariff as a float through the solar_tariff_value format.
        binding.etTariffRate.setText(getString(R.string.solar_tariff_value, dashboardViewModel.selectedTariff?.title?.toFloat()))
        // The values are collected once the tariff they are priced at is set (the first one showed a bill saved of 0).
        lifecycleScope.launch {
            // collectLatest redraws on every new config, so the cells always reflect the latest
            // data priced at the current tariff.
            dashboardViewModel.configStateFlow.collectLatest { dashboardData ->
                analyticsInfo = dashboardData
                updateAnalyticsValues()
            }
        }
    }

    /**
     * Only the tariff field is registered with this listener; other views are ignored.
     */
    override fun onClick(it: View?) {

         when(it){
             binding.etTariffRate ->{
                 showTariffSelectionDropdown()
             }
          }
    }
    companion object {
        const val NO_SELECTION = 0
        /**
         * An extension on the fragment inside the companion, so it can read the fragment's state
         * and adapter directly; it runs on each config emission and after a disconnect.
         */
        fun BldcAnalyticsFragment.updateAnalyticsValues() {
            analyticsInfo?.apply {
                // totalIdleRunTime must split on a comma into exactly two parts; the second is
                // read as minutes of run time.
                if (totalIdleRunTime.isNullOrBlank().not() && totalIdleRunTime!!.contains(",") && totalIdleRunTime!!.split(
                        ","
                    ).size == 2
                ) {
                    val avgRunTime = totalIdleRunTime!!.split(",")[1].toFloat()
                    // Days since installationDate, read as yyyyMMdd; a missing or unparseable date
                    // gives 0, and TimeUnit.convert truncates partial days.
                    val daysSinceInstall = totalIdleRunTime?.let { _ ->
                        installationDate?.let {
                            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
                            val pastDate = try {
                                dateFormat.parse(it)
                            } catch (ex: ParseException) {
                                ex.printStackTrace()
                                null
                            }

                            pastDate?.let { date ->
                                val curDate = Calendar.getInstance();
                                val diff: Long = curDate.time.time - date.time
                                TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toInt()
                            } ?: 0

                        } ?: 0
                    } ?: 0
                    // Adding one counts the install day itself and keeps the divisor above zero.
                    val days = daysSinceInstall + 1

                    // Minutes to hours per day, rounded to one decimal. Locale.ENGLISH keeps the
                    // decimal point so toFloat can parse it back. Example: 1440 minutes over 10
                    // days gives 2.4 hours run and 21.6 hours idle.
                    val avgRunTimeString = String.format(Locale.ENGLISH, "%.1f", avgRunTime / 60 / days)
                    var avgRunTimeFloat = avgRunTimeString.toFloat()
                    // Capped at 24 so idle time never goes negative.
                    if (avgRunTimeFloat > 24) avgRunTimeFloat = 24f
                    val avgIdleTime = 24f - avgRunTimeFloat

                    analyticsGridAdapter.updateAnalyticsValue(
                        2,
                        getString(R.string.bldc_avg_run_time_format, avgRunTimeFloat)
                    )
                    analyticsGridAdapter.updateAnalyticsValue(
                        3,
                        getString(
                            R.string.bldc_avg_run_time_format,
                            avgIdleTime
                        )
                    )
                } else {
                    // Data in another shape shows a dash in both time cells.
                    analyticsGridAdapter.updateAnalyticsValue(2, "-")
                    analyticsGridAdapter.updateAnalyticsValue(3, "-")
                }
            }
            // Defaults stay in place when analyticsInfo or totalEnergy is null, so the cells show
            // zeros.
            var ebSavedVal = 0
            var powerConsumption = 0.0
            var units=0.0
            var co2Saved = 0.0
            var totalEnergyValue = 0.0
            analyticsInfo?.apply {
                totalEnergy?.let {
                    // Units saved are two thirds of totalEnergy. Example: totalEnergy 3 gives 2
                    // units, a tariff of 5 gives a bill saved of 10, and CO2 is 1.7.
                    units = it.toDouble() *2/ 3
                    // With no selected tariff the bill saved is 0.
                    val tariff = dashboardViewModel.selectedTariff?.title?.toDouble() ?: 0.0
                    ebSavedVal = (units * tariff).roundToInt()
                    totalEnergyValue = it.toDouble()
                    powerConsumption = it.toDouble()
                    // Values below 1 are scaled by 1000 and shown with the Wh format as a whole
                    // number; otherwise the kWh format is used. For example, 0.25 shows as 250.
                    if (powerConsumption < 1) {
                        powerConsumption *= 1000
                    }
                    co2Saved = .85 *units
                }
            }
            analyticsGridAdapter.updateAnalyticsValue(4,units.roundToInt().toString())
            analyticsGridAdapter.updateAnalyticsValue(
                0,
                getString(R.string.bldc_total_eb_saved_format, ebSavedVal)
            )
            analyticsGridAdapter.updateAnalyticsValue(
                1,
                if(totalEnergyValue<1)getString(R.string.bldc_power_consumption_format_wh, powerConsumption.toInt())
                else getString(R.string.bldc_power_consumption_format_kwh, powerConsumption)
            )
            analyticsGridAdapter.updateAnalyticsValue(
                5,
                getString(R.string.bldc_co2_format, co2Saved)
            )
            // The tariff field is shown only in the India region.
            binding.tlTariffRate.visibility = if(dashboardViewModel.isIndiaRegion()) View.VISIBLE else View.GONE
        }
    }
    /**
     * Puts the prompt and the option list on the shared view model, installs the selection
     * handler, then shows the sheet.
     */
    open fun  showTariffSelectionDropdown() {
        // The short vibration runs in the fragment's lifecycle scope.
        lifecycleScope.launch { vibrateDeviceShort() }
        tariffSelectionViewModel.filterText = getString(R.string.select_price)
        tariffSelectionViewModel.items = tariffList
        bottomSheetFragment.onItemSelected = onItemSelected@{
           item->
            // A custom entry without a number is no tariff: nothing is shown, kept or sent.
            val tariff = item.title?.toFloatOrNull() ?: return@onItemSelected
            dashboardViewModel.selectedTariff = item
            binding.etTariffRate.setText(getString(R.string.solar_tariff_value,tariff))
            dashboardViewModel.configureProduct(value = item.title.toString())
            if( item.type !=4){
                tariffList.get(tariffList.size-1).title=""
            }
        }
        // Shown in the parent's fragment manager with no tag.
        bottomSheetFragment.show(parentFragmentManager, null)

    }
}
