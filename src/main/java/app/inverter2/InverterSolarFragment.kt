/*
 * Drives the solar tab of the inverter dashboard: it binds the inflated layout by hand, picks the
 * electricity rate used to price solar output, shows weather data and refreshes the savings
 * figures once a second while the tab is resumed. The activity-scoped InverterDashboardViewModel
 * is the shared state. onViewCreated writes selectedTariff from the device's unit, and the loop
 * started in onResume reads it along with deviceInfo and calculateSolarSavings. The calls must
 * come in lifecycle order: onCreateView assigns binding, onViewCreated chooses the tariff,
 * onResume starts the loop and onPause cancels it. Tapping the tariff field opens a selection
 * sheet fed through ProfileFormViewModel, and tapping the refresh icon starts a permission screen
 * for a result.
 */
package app.inverter2

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.view.custom.SolarView
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smartv2.R
import app.dispatch2.DispatchListener
import app.databinding.InverterSolarBinding
import app.dashboard2.InverterDashboardViewModel
import app.model.BottomSheetSelectionItem
import app.service.OptionListFactory
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.WeatherAdapter
import app.viewmodel.ProfileFormViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
open class InverterSolarFragment:HiltFragmentBase2(), View.OnClickListener {


    /**
     * Source of the solar tariff options; onViewCreated and onClick both ask it for a new list
     * rather than keeping one copy.
     */
    @Inject
    lateinit var inverterDataUtils:OptionListFactory
    companion object {
        const val DEFAULT_VALUE = 0
    }
    /**
     * Assigned only on the success path of onCreateView, so every later access in onViewCreated,
     * the refresh loop, onClick and onDestroyView relies on that call having returned normally.
     */
    lateinit var binding: InverterSolarBinding
    /**
     * Open so a subclass can supply another view model. Every read in this class goes through this
     * getter, not the delegate, so an override redirects the savings loop, the tariff selection
     * and the weather fetch alike.
     */
    open val dashboardViewModel: InverterDashboardViewModel get() = dashboardViewModelDelegate

    /**
     * onClick sets its onItemSelected to a SolarTariffHandler for this fragment and shows it. It
     * has to be initialised before the tariff field is tapped, or the lateinit access throws.
     */
    lateinit var bottomSheetFragment: SelectionBottomSheet
    /**
     * Replaced with a new list from solarTariffOptions in onViewCreated and on each tariff tap;
     * selectTariff changes the checked flag, and possibly the title, of its items in place.
     */
    lateinit var tariffList:ArrayList<BottomSheetSelectionItem>
    /**
     * Holds the once-a-second refresh loop; onResume replaces it with a new job and onPause
     * cancels it, so between a resume and the next pause one loop runs.
     */
    private var refreshJob: Job? = null

    /** The hourly forecast list of the weather card. */
    val weatherAdapter = WeatherAdapter()
    /**
     * Scoped to the hosting activity, so deviceInfo, selectedTariff and the weather state are
     * shared with other fragments of that activity and outlive this fragment's view.
     */
    private val dashboardViewModelDelegate by activityViewModels<InverterDashboardViewModel>()
    /**
     * Also activity scoped: onClick writes selectedName, filterText and items into it before
     * showing the selection sheet.
     */
    private val tariffViewModelDelegate by activityViewModels<ProfileFormViewModel>()

    /**
     * Registered while the fragment is constructed, since the Activity Result API requires
     * registration before the fragment is created. Results from the permission screen go to a
     * DispatchListener built with this fragment and 19.
     */
    private val permissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        DispatchListener(this, 19)
        )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    /**
     * Binds the layout without a generated inflate call. Each required id is looked up in a fixed
     * order, and the first one absent from the inflated tree becomes missingId and ends in the
     * exception at the bottom. Several views, such as the barrier, the bullet card, the grid, the
     * info and solar images, solar_view, the load-exceed field, the AQI texts, the usage chart
     * texts and the placeholder, are only checked for presence and are not passed into the
     * binding. For example, if barrier1 and iv_info were both absent, barrier1 is reported because
     * it is checked first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_inverter_solar, container, false)
        // Set exactly once by whichever lookup fails first; Kotlin's definite-assignment check
        // accepts it because every branch either assigns it or returns.
        val missingId: Int
        val atvTariff =
            view.findViewById<MaterialAutoCompleteTextView?>(R.id.atv_tariff)
        if (atvTariff == null) {
            missingId = R.id.atv_tariff
        } else {
            val barrier1 = view.findViewById<Barrier?>(R.id.barrier1)
            if (barrier1 == null) {
                missingId = R.id.barrier1
            } else {
                val clRefresh = view.findViewById<CardView?>(R.id.cl_refresh)
                if (clRefresh == null) {
                    missingId = R.id.cl_refresh
                } else {
                    val cvBullet = view.findViewById<CardView?>(R.id.cv_bullet)
                    if (cvBullet == null) {
                        missingId = R.id.cv_bullet
                    } else {
                        val cvRsPerUnit = view.findViewById<CardView?>(R.id.cv_rs_per_unit)
                        if (cvRsPerUnit == null) {
                            missingId = R.id.cv_rs_per_unit
                        } else {
                            val gridLayout =
                                view.findViewById<ConstraintLayout?>(R.id.grid_layout)
                            if (gridLayout == null) {
                                missingId = R.id.grid_layout
                            } else {
                                val ivInfo = view.findViewById<ImageView?>(R.id.iv_info)
                                if (ivInfo == null) {
                                    missingId = R.id.iv_info
                                } else {
                                    val ivRefresh = view.findViewById<ImageView?>(R.id.iv_refresh)
                                    if (ivRefresh == null) {
                                        missingId = R.id.iv_refresh
                                    } else {
                                        val ivSolar = view.findViewById<ImageView?>(R.id.iv_solar)
                                        if (ivSolar == null) {
                                            missingId = R.id.iv_solar
                                        } else {
                                            val rvWeather =
                                                view.findViewById<RecyclerView?>(R.id.rv_weather)
                                            if (rvWeather == null) {
                                                missingId = R.id.rv_weather
                                            } else {
                                                val solarView =
                                                    view.findViewById<SolarView?>(R.id.solar_view)
                                                if (solarView == null) {
                                                    missingId = R.id.solar_view
                                                } else {
                                                    val tilLoadExceed =
                                                        view.findViewById<TextInputLayout?>(R.id.til_load_exceed)
                                                    if (tilLoadExceed == null) {
                                                        missingId = R.id.til_load_exceed
                                                    } else {
                                                        val tvAqi =
                                                            view.findViewById<AppCompatTextView?>(R.id.tv_aqi)
                                                        if (tvAqi == null) {
                                                            missingId = R.id.tv_aqi
                                                        } else {
                                                            val tvAqiStatus =
                                                                view.findViewById<AppCompatTextView?>(R.id.tv_aqi_status)
                                                            if (tvAqiStatus == null) {
                                                                missingId = R.id.tv_aqi_status
                                                            } else {
                                                                val tvCityName =
                                                                    view.findViewById<AppCompatTextView?>(R.id.tv_city_name)
                                                                if (tvCityName == null) {
                                                                    missingId = R.id.tv_city_name
                                                                } else {
                                                                    val tvCO2ReductionToday =
                                                                        view.findViewById<AppCompatTextView?>(R.id.tv_co2_reduction_today)
                                                                    if (tvCO2ReductionToday == null) {
                                                                        missingId =
                                                                            R.id.tv_co2_reduction_today
                                                                    } else {
                                                                        val tvCO2ReductionTotal =
                                                                            view.findViewById<AppCompatTextView?>(R.id.tv_co2_reduction_total)
                                                                        if (tvCO2ReductionTotal == null) {
                                                                            missingId =
                                                                                R.id.tv_co2_reduction_total
                                                                        } else {
                                                                            val tvCO2ReductionYesterday =
                                                                                view.findViewById<AppCompatTextView?>(R.id.tv_co2_reduction_yesterday)
                                                                            if (tvCO2ReductionYesterday == null) {
                                                                                missingId =
                                                                                    R.id.tv_co2_reduction_yesterday
                                                                            } else {
                                                                                val tvPowerPerSavingToday =
                                                                                    view.findViewById<AppCompatTextView?>(R.id.tv_power_per_saving_today)
                                                                                if (tvPowerPerSavingToday == null) {
                                                                                    missingId =
                                                                                        R.id.tv_power_per_saving_today
                                                                                } else {
                                                                                    val tvPowerPerSavingTotal =
                                                                                        view.findViewById<AppCompatTextView?>(R.id.tv_power_per_saving_total)
                                                                                    if (tvPowerPerSavingTotal == null) {
                                                                                        missingId =
                                                                                            R.id.tv_power_per_saving_total
                                                                                    } else {
                                                                                        val tvPowerPerSavingYesterday =
                                                                                            view.findViewById<AppCompatTextView?>(R.id.tv_power_per_saving_yesterday)
                                                                                        if (tvPowerPerSavingYesterday == null) {
                                                                                            missingId =
                                                                                                R.id.tv_power_per_saving_yesterday
                                                                                        } else {
                                                                                            val tvPowerSavingTitle =
                                                                                                view.findViewById<AppCompatTextView?>(R.id.tv_power_saving_title)
                                                                                            if (tvPowerSavingTitle == null) {
                                                                                                missingId =
                                                                                                    R.id.tv_power_saving_title
                                                                                            } else {
                                                                                                val tvPowerSavingUnit =
                                                                                                    view.findViewById<AppCompatTextView?>(R.id.tv_power_saving_unit)
                                                                                                if (tvPowerSavingUnit == null) {
                                                                                                    missingId =
                                                                                                        R.id.tv_power_saving_unit
                                                                                                } else {
                                                                                                    val tvSolarUtilToday =
                                                                                                        view.findViewById<AppCompatTextView?>(R.id.tv_solar_util_today)
                                                                                                    if (tvSolarUtilToday == null) {
                                                                                                        missingId =
                                                                                                            R.id.tv_solar_util_today
                                                                                                    } else {
                                                                                                        val tvSolarUtilTotal =
                                                                                                            view.findViewById<AppCompatTextView?>(R.id.tv_solar_util_total)
                                                                                                        if (tvSolarUtilTotal == null) {
                                                                                                            missingId =
                                                                                                                R.id.tv_solar_util_total
                                                                                                        } else {
                                                                                                            val tvSolarUtilYesterday =
                                                                                                                view.findViewById<AppCompatTextView?>(R.id.tv_solar_util_yesterday)
                                                                                                            if (tvSolarUtilYesterday == null) {
                                                                                                                missingId =
                                                                                                                    R.id.tv_solar_util_yesterday
                                                                                                            } else {
                                                                                                                val tvUsageChart =
                                                                                                                    view.findViewById<AppCompatTextView?>(R.id.tv_usage_chart)
                                                                                                                if (tvUsageChart == null) {
                                                                                                                    missingId =
                                                                                                                        R.id.tv_usage_chart
                                                                                                                } else {
                                                                                                                    val tvUsageChartInfo =
                                                                                                                        view.findViewById<AppCompatTextView?>(R.id.tv_usage_chart_info)
                                                                                                                    if (tvUsageChartInfo == null) {
                                                                                                                        missingId =
                                                                                                                            R.id.tv_usage_chart_info
                                                                                                                    } else {
                                                                                                                        val viewPlaceholder =
                                                                                                                            view.findViewById<View?>(R.id.view_placeholder)
                                                                                                                        if (viewPlaceholder == null) {
                                                                                                                            missingId =
                                                                                                                                R.id.view_placeholder
                                                                                                                        } else {
                                                                                                                            // The inflated root is cast to ScrollView, so a
                                                                                                                            // layout with a different root type fails here with
                                                                                                                            // ClassCastException rather than with the
                                                                                                                            // missing-view exception.
                                                                                                                            binding =
                                                                                                                                InverterSolarBinding(
                                                                                                                                    view as ScrollView,
                                                                                                                                    atvTariff,
                                                                                                                                    clRefresh,
                                                                                                                                    cvRsPerUnit,
                                                                                                                                    ivRefresh,
                                                                                                                                    rvWeather,
                                                                                                                                    tvCityName,
                                                                                                                                    tvCO2ReductionToday,
                                                                                                                                    tvCO2ReductionTotal,
                                                                                                                                    tvCO2ReductionYesterday,
                                                                                                                                    tvPowerPerSavingToday,
                                                                                                                                    tvPowerPerSavingTotal,
                                                                                                                                    tvPowerPerSavingYesterday,
                                                                                                                                    tvPowerSavingTitle,
                                                                                                                                    tvPowerSavingUnit,
                                                                                                                                    tvSolarUtilToday,
                                                                                                                                    tvSolarUtilTotal,
                                                                                                                                    tvSolarUtilYesterday,
                                                                                                                                )
                                                                                                                            // The only return path; binding is assigned by this
                                                                                                                            // point.
                                                                                                                            return view
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with binding left unassigned; getResourceName
        // turns the numeric id into its full resource name for the message.
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the layout manager and adapter drops the RecyclerView's links to objects that
        // may outlive the destroyed view, such as an adapter held in a fragment field. The
        // fragment itself stays alive between onDestroyView and a later onCreateView.
        binding.rvWeather.layoutManager = null
        binding.rvWeather.adapter = null
    }

    /**
     * Each resume starts a new loop in the fragment's own lifecycleScope rather than the view's;
     * the loop ends when onPause cancels refreshJob.
     */
    override fun onResume() {
        super.onResume()
        // Refreshes the savings figures once a second
        refreshJob = lifecycleScope.launch() {
            // The loop runs until refreshJob is cancelled when the fragment is paused.
            // delay below is the suspension point where that cancellation takes effect, and
            // onResume starts the loop again.
            while (true) {
                // Read again on every tick, so a change to deviceInfo in the view model appears in
                // the views within about a second.
                val countryName = dashboardViewModel.deviceInfo?.countryName
                // An exact, case-sensitive match; a null deviceInfo or countryName counts as not
                // India.
                val isIndia = countryName == "India"
                // INVISIBLE rather than GONE keeps the money fields' space in the layout, so the
                // rest of the card does not shift when the country changes.
                binding.tvPowerPerSavingToday.visibility = if (!isIndia) View.INVISIBLE else View.VISIBLE
                binding.tvPowerPerSavingYesterday.visibility = if (!isIndia) View.INVISIBLE else View.VISIBLE
                binding.tvPowerPerSavingTotal.visibility = if (!isIndia) View.INVISIBLE else View.VISIBLE
                binding.cvRsPerUnit.visibility = if (!isIndia) View.INVISIBLE else View.VISIBLE

                // Only the non-India case clears the title and unit. For India nothing here sets
                // them, so they keep whatever text the layout or other code gave them.
                if (!isIndia) {
                    binding.tvPowerSavingTitle.text = ""
                    binding.tvPowerSavingUnit.text = ""
                }

                // Precondition: selectedTariff was set in onViewCreated, and its title must parse
                // as a float. A null action or title throws here, and so does a title that is not
                // numeric, which ends this loop.
                val selectedRatePerUnit = dashboardViewModel.selectedTariff!!.title!!.toFloat()
                // The results for the arguments 1, 2 and 3 go to the today, yesterday and total
                // fields respectively, and all three are recomputed on every tick.
                val todaySavings = dashboardViewModel.calculateSolarSavings(1)
                val yesterdaySavings = dashboardViewModel.calculateSolarSavings(2)
                val totalSavings = dashboardViewModel.calculateSolarSavings(3)

                // Formatted to two decimals with the default locale, so the decimal separator
                // follows device settings; a value of 10.0 shows as "10.00".
                binding.tvSolarUtilToday.text = "%.2f".format(todaySavings)
                binding.tvSolarUtilYesterday.text = "%.2f".format(yesterdaySavings)
                binding.tvSolarUtilTotal.text = "%.2f".format(totalSavings)

                if (isIndia) {
                    // Money saved is energy times the rate parsed from the tariff title: today
                    // 10.0 at a rate of 6.5 shows "65.0". These fields are written only for India,
                    // matching the visibility set above.
                    binding.tvPowerPerSavingToday.text = "%.1f".format(todaySavings * selectedRatePerUnit)
                    binding.tvPowerPerSavingYesterday.text = "%.1f".format(yesterdaySavings * selectedRatePerUnit)
                    binding.tvPowerPerSavingTotal.text = "%.1f".format(selectedRatePerUnit * totalSavings)
                }

                // CO2 is each savings value times the fixed 0.82 factor, so today 10.0 gives 8.2,
                // shown as "8.20".
                binding.tvCO2ReductionToday.text = "%.2f".format(todaySavings * 0.82f)
                binding.tvCO2ReductionYesterday.text = "%.2f".format(yesterdaySavings * 0.82f)
                binding.tvCO2ReductionTotal.text = "%.2f".format(totalSavings * 0.82f)

                // Sets the tick rate to roughly once a second plus the time the work above takes.
                delay(1000L)
            }
        }
    }
    override fun onPause() {
        super.onPause()
        // Pairs with the launch in onResume; the safe call skips the case where no job has been
        // started yet.
        refreshJob?.cancel()
    }
    /**
     * Runs after onCreateView has assigned binding. It starts collecting view model state, chooses
     * the initial tariff, labels the tariff field, wires the click targets and calls
     * onSetupComplete last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to the view's lifecycle, so collection stops when the view is destroyed and starts
        // again when onViewCreated runs for a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                // The forecast arrives through the view model's infoFlow (UiState): the weather list,
                // city name and progress follow it.
                collectStatesCoroutine()
            }
        }
        // Must be set before selectTariff runs, since that call changes this list's items and
        // falls back to its first item.
        tariffList = inverterDataUtils.solarTariffOptions()
        // Falls back to "5" when deviceInfo, its unit, or the unit text is null or empty; a unit
        // of "7" is kept as "7".
        val currentTariff = dashboardViewModel.deviceInfo?.unit.takeUnless { it.isNullOrEmpty() } ?: "5"
        // This must run before onResume reads selectedTariff, which the fragment lifecycle
        // guarantees because onViewCreated comes first.
        dashboardViewModel.selectedTariff = selectTariff(currentTariff, tariffList)

        // The stored title is parsed to a float for the formatted label, so a title that is not
        // numeric throws NumberFormatException here, before the loop in onResume reaches the same
        // parse.
        binding.atvTariff.setText(getString(R.string.solar_tariff_value, dashboardViewModel.selectedTariff!!.title?.toFloat()))

        // Both targets share onClick, which tells them apart by comparing the clicked view with
        // the binding fields.
        binding.atvTariff.setOnClickListener(this)
        binding.ivRefresh.setOnClickListener(this)
        onSetupComplete()

    }

    /**
     * Runs once the tab is set up: triggers the weather load whose result arrives through infoFlow
     * above. The demo tab overrides it to skip the real fetch.
     */
    open fun onSetupComplete() {
        // The fetch is not awaited here; its result reaches the views only through the collection
        // started in onViewCreated.
        dashboardViewModel.fetchWeatherForecast()
    }
    override fun onClick(view: View?) {
        // Ignores both taps unless the dashboard reports a connection.
        if(dashboardViewModel.isConnected()) {
            if (view == binding.atvTariff) {
                // The list is fetched again so the sheet gets new items, and selectTariff then
                // marks the current tariff on that new list.
                tariffList = inverterDataUtils.solarTariffOptions()
                // toString on a null selectedTariff or title yields the text "null", which matches
                // no option, so selectTariff then relabels the first item.
                val oldTariffTitle = dashboardViewModel.selectedTariff?.title.toString()
                // Called for its effect on tariffList, which is the checked flags and possibly the
                // first item's title, before the list is handed to the sheet.
                selectTariff(oldTariffTitle, tariffList)
                // The sheet's inputs go through the shared ProfileFormViewModel: the selected name
                // is cleared, filterText is set to the solar tariff title string and items is set
                // to this list.
                tariffViewModelDelegate.selectedName = null
                tariffViewModelDelegate.filterText = getString(R.string.solar_tariff_title)
                tariffViewModelDelegate.items = tariffList
                // The sheet reports the choice to a SolarTariffHandler wrapping this fragment; the
                // handler is set on each tap, so it refers to the current instance.
                bottomSheetFragment.onItemSelected = SolarTariffHandler(this)
                // Shown through parentFragmentManager with no tag.
                bottomSheetFragment.show(parentFragmentManager, null)

            }

            // A tap on the refresh icon opens the permission screen, whose result returns through
            // permissionLauncher.
            if (view == binding.ivRefresh) {
                openPermissionActivity()
            }
        }
    }

    /**
     * Marks every item whose title equals the given title as checked and returns the last such
     * item; no item is unchecked here. If none matches, the first item is checked and its title is
     * overwritten with the given one. With titles "4", "5", "6", input "5" returns the second
     * item, and input "7.5" returns the first item, now titled "7.5". An empty list throws
     * NoSuchElementException from first().
     */
    private fun selectTariff(missyouTariffTitle: String, tariffList:List<BottomSheetSelectionItem>): BottomSheetSelectionItem {
        var nothingIsSelecterTariff = true
        lateinit var selectionItem: BottomSheetSelectionItem
        // Scans the whole list instead of stopping at the first hit, so duplicate titles all end
        // up checked.
        for (element in tariffList) {
            if (missyouTariffTitle == element.title) {
                element.checked = true
                nothingIsSelecterTariff = false
                selectionItem = element
            }
        }
        if (nothingIsSelecterTariff) {
            // The fallback edits the list item itself, so the custom value then appears as that
            // option's title in tariffList.
            selectionItem = tariffList.first()
            selectionItem.checked = true
            selectionItem.title = missyouTariffTitle
        }
        // The lateinit local is assigned on either branch before this read.
        return selectionItem
    }
    /**
     * Builds an explicit intent for VgPermissionActivity and starts it through the launcher
     * registered at construction, so the result is handled by the DispatchListener.
     */
    private fun openPermissionActivity() {
        val intent = Intent(requireActivity(), VgPermissionActivity::class.java)
        // Passes 3 under the key PERMISSION_TYPE.
        intent.putExtra("PERMISSION_TYPE", 3)
        permissionLauncher.launch(intent)
    }
}
