/*
 * Builds the energy consumption screen: onCreateView looks up each child view and builds the
 * binding, or throws naming the first missing id. onViewCreated starts two collector coroutines,
 * loads three energy rows and marks the saved solar tariff, storing it as the dashboard view
 * model's heatingSettings and showing it in passwordField. Tapping securityModeField puts
 * tariffList on the shared view model and opens the bottom sheet. binding is lateinit, so
 * onCreateView must run before onViewCreated.
 */
package app.verano.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.dashboard2.VeranoDashboardViewModel
import app.databinding.WifiSettingsBinding
import app.dialog.MessageDialog
import app.model.BottomSheetSelectionItem
import app.service.OptionListFactory
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.VeranoSettingsAdapter
import app.verano.model.EnergyItem
import app.viewmodel.ProfileFormViewModel
import com.lorriro.smartv2.R
import javax.inject.Inject
import kotlinx.coroutines.launch

class EnergyConsumptionFragment : HiltFragmentBase(), View.OnClickListener {
  /**
   * Both view models are scoped to the host activity, so their fields outlive this fragment's
   * view.
   */
  val viewModel: VeranoDashboardViewModel by activityViewModels()
  val sharedViewModel: ProfileFormViewModel by activityViewModels()

  @Inject lateinit var linearLayoutManager: LinearLayoutManager

  @Inject lateinit var energyUsageAdapter: VeranoSettingsAdapter

  lateinit var binding: WifiSettingsBinding

  @Inject lateinit var vgDialog: MessageDialog
  @Inject lateinit var bottomSheetFragment: SelectionBottomSheet
  /**
   * Assigned in onViewCreated; onClick hands this same list to sharedViewModel, so the check marks
   * set there travel with it.
   */
  lateinit var tariffList: ArrayList<BottomSheetSelectionItem>

  @Inject
  lateinit var inverterDataUtils: OptionListFactory

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View {
    val inflatedView = inflater.inflate(R.layout.fragment_verano_energy_consumption, container, false)
    // Look up every required child view; the first one missing is reported by its resource name
    val missingId = run {
      // cardView2 and tv_energy_consumption are only checked for presence; their views are not
      // passed to the binding.
      if (ViewBindings.findChildViewById<CardView>(inflatedView, R.id.cardView2) == null) return@run R.id.cardView2
      val clRsPerUnit = ViewBindings.findChildViewById<ConstraintLayout>(inflatedView, R.id.cl_rs_per_unit)
        ?: return@run R.id.cl_rs_per_unit
      val cvTariff = ViewBindings.findChildViewById<CardView>(inflatedView, R.id.cv_tariff)
        ?: return@run R.id.cv_tariff
      val ivRpuArrow = ViewBindings.findChildViewById<ImageView>(inflatedView, R.id.iv_rpu_arrow)
        ?: return@run R.id.iv_rpu_arrow
      val recyclerView = ViewBindings.findChildViewById<RecyclerView>(inflatedView, R.id.recycler_view)
        ?: return@run R.id.recycler_view
      val topBorder = ViewBindings.findChildViewById<View>(inflatedView, R.id.top_border)
        ?: return@run R.id.top_border
      if (ViewBindings.findChildViewById<TextView>(inflatedView, R.id.tv_energy_consumption) == null) {
        return@run R.id.tv_energy_consumption
      }
      val tvEnergySevenDaysPrice =
        ViewBindings.findChildViewById<AppCompatTextView>(inflatedView, R.id.tv_energy_seven_days_price)
          ?: return@run R.id.tv_energy_seven_days_price
      val tvEnergyTodayPrice =
        ViewBindings.findChildViewById<AppCompatTextView>(inflatedView, R.id.tv_energy_today_price)
          ?: return@run R.id.tv_energy_today_price
      val tvLast30DaysEnergyPrice =
        ViewBindings.findChildViewById<AppCompatTextView>(inflatedView, R.id.tv_last_30_days_energy_price)
          ?: return@run R.id.tv_last_30_days_energy_price
      val tvRsPerUnit = ViewBindings.findChildViewById<AppCompatTextView>(inflatedView, R.id.tv_rs_per_unit)
        ?: return@run R.id.tv_rs_per_unit
      // Reached only when every lookup succeeded; the root is cast to ConstraintLayout, which
      // throws ClassCastException for another root type.
      binding = WifiSettingsBinding(
        inflatedView as ConstraintLayout,
        clRsPerUnit,
        cvTariff,
        ivRpuArrow,
        recyclerView,
        topBorder,
        tvEnergySevenDaysPrice,
        tvEnergyTodayPrice,
        tvLast30DaysEnergyPrice,
        tvRsPerUnit,
      )
      // run is inline, so this returns from onCreateView itself, and the throw below is reached
      // only when a lookup failed.
      return binding.root
    }
    // missingId is the first absent id in lookup order, e.g. R.id.cv_tariff when cardView2 and
    // cl_rs_per_unit exist but the tariff card does not.
    val resourceName = inflatedView.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    lifecycleScope.launch {
      energyCollectCoroutine(this@EnergyConsumptionFragment)
    }
    lifecycleScope.launch {
      EnergyStateCollector(this@EnergyConsumptionFragment)
    }

    energyUsageAdapter.items = arrayListOf()
    energyUsageAdapter.notifyDataSetChanged()
    // Rows carry 0, 1 and 2 as titleResId and a drawable as index; the last two share the calendar
    // icon and iconResId 2.
    val items = arrayListOf(
      EnergyItem(
        titleResId = 0,
        iconResId = 1,
        index = R.drawable.ic_energy_plug,
        label = getString(R.string.total_energy),
      ),
      EnergyItem(
        titleResId = 1,
        iconResId = 2,
        index = R.drawable.ic_calendar,
        label = getString(R.string.last_seven_days),
      ),
      EnergyItem(
        titleResId = 2,
        iconResId = 2,
        index = R.drawable.ic_calendar,
        label = getString(R.string.last_thirty_days),
      ),
    )
    energyUsageAdapter.items = items

    (binding.ssidLayout as RecyclerView).apply {
      adapter = energyUsageAdapter
      layoutManager = linearLayoutManager
    }
    energyUsageAdapter.onItemClick = ResetEnergyDialogHandler(this)
    binding.securityModeField.setOnClickListener(this)

    tariffList = inverterDataUtils.solarTariffOptions()
    // A null or empty saved unit falls back to the string "7" before matching.
    val tariff = viewModel.deviceInfo?.unit.takeIf { !it.isNullOrEmpty() } ?: "7"
    // Mark every tariff whose value matches the saved one; the last match becomes the selection
    lateinit var selectionItem: BottomSheetSelectionItem
    var notFound = true
    // Titles are compared as strings, so a saved "7" does not match a title "7.0".
    for (item in tariffList) {
      if (tariff == item.title) {
        item.checked = true
        notFound = false
        selectionItem = item
      }
    }
    if (notFound) {
      // Fall back to the first tariff, carrying the saved value
      selectionItem = tariffList.first().apply {
        checked = true
        title = tariff
      }
    }
    viewModel.heatingSettings = selectionItem
    // toFloat throws NumberFormatException on a non-numeric title, such as one kept from an
    // unmatched saved unit.
    binding.passwordField.text =
      getString(R.string.solar_tariff_value, viewModel.heatingSettings!!.title?.toFloat())
  }

  override fun onClick(v: View?) {
    // Only the tariff field is handled; clicks from other views do nothing.
    when (v) {
      binding.securityModeField -> {
        lifecycleScope.launch {
          TariffSelectionDropdownCoroutine(this@EnergyConsumptionFragment).invoke(this)
        }
        sharedViewModel.selectedName = getString(R.string.solar_tariff_title)
        sharedViewModel.items = tariffList

        // The callback is reassigned and the same injected sheet is shown, with a null tag, on
        // every tap.
        bottomSheetFragment.onItemSelected = TariffSelectedHandler(this)
        bottomSheetFragment.show(parentFragmentManager, null)
      }
    }
  }

  companion object {
    const val INITIAL_INDEX = 0
  }
}
