package app.inverter2

import androidx.lifecycle.viewModelScope
import app.dashboard2.configureProductCoroutine
import app.model.BottomSheetSelectionItem
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/**
 * Applies a tariff picked in the bottom sheet: it shows the value and then sends it to the device.
 */
class SolarTariffHandler(private val fragment: InverterSolarFragment) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        // A custom entry without a number is no tariff: nothing is shown, kept or sent. For
        // example "7.5" is formatted through solar_tariff_value.
        val tariff = item.title?.toFloatOrNull() ?: return
        fragment.dashboardViewModel.selectedTariff = item
        val tariffValue = fragment.getString(R.string.solar_tariff_value, tariff)
        fragment.binding.atvTariff.setText(tariffValue)
        val tariffString = item.title.toString()
        val scope = fragment.dashboardViewModel.viewModelScope
        // Runs in viewModelScope, so the configure call is not cancelled with the fragment's view.
        scope.launch { fragment.dashboardViewModel.configureProductCoroutine(tariffString) }
    }
}
