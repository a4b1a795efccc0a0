/*
 * Opens a bottom-sheet list of tariffs and applies the chosen entry to the activity-scoped
 * dashboard view model and to the tariff rate field.
 */
package app.fragments

import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import app.base.vibrateDeviceShort
import com.google.android.material.textfield.TextInputEditText
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DemoBldcFanDashboardViewModel
import app.dashboard2.BldcFanDashboardViewModel
import kotlinx.coroutines.launch

class DemoBldcFanAnalyticsFragment : HiltBaseFragment() {

    private val viewModel by
        createViewModelLazy(
            viewModelClass = DemoBldcFanDashboardViewModel::class,
            storeProducer = { requireActivity().viewModelStore },
            extrasProducer = { requireActivity().defaultViewModelCreationExtras },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory }
        )

    override fun getDashboardViewModel(): BldcFanDashboardViewModel = viewModel

    override fun showTariffSelectionDropdown() {

        // The vibration runs in the lifecycle scope, so it is cancelled if the fragment is
        // destroyed first.
        lifecycleScope.launch { vibrateDeviceShort() }
        tariffSelectionViewModel.filterText = resources.getString(R.string.select_price)
        tariffSelectionViewModel.items = tariffList

        // The callback is set before show, so it is in place for the first selection, and it
        // replaces any callback assigned earlier.
        bottomSheetFragment.onItemSelected = onItemSelected@{ selectedItem ->
            // A custom entry without a number is no tariff: nothing is shown, kept or sent.
            val tariff = selectedItem.title?.toFloatOrNull() ?: return@onItemSelected
            dashboardViewModel.selectedTariff = selectedItem
            (binding.etTariffRate as TextInputEditText).setText(
                resources.getString(R.string.solar_tariff_value, tariff)
            )
            // Receives the title text, which by this point is known to parse as a float.
            dashboardViewModel.configureProduct(selectedItem.title.toString())
            if (selectedItem.type != 4) {
                // Unless the chosen item's type is 4, the title of the list's last entry is
                // blanked.
                tariffList[tariffList.size - 1].title = ""
            }

        }
        bottomSheetFragment.show(parentFragmentManager, null)
    }
}
