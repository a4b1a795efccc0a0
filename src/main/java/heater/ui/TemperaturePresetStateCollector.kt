package heater.ui

import androidx.lifecycle.whenStarted

/**
 * [TemperaturePresetStateCollector] collects the state of the heater's temperature presets.
 * It reads temperature data from the view model and updates the preset list.
 */
class TemperaturePresetStateCollector(private val fragment: HeaterTemperaturePresetFragment) {

    /**
     * Collects the dashboard data flow while the fragment is started.
     */
    suspend fun collectStates() {
        fragment.whenStarted {
            fragment.dashboardViewModel.dashboardDataFlow.collect { data ->
                val irisData = data.copy()

                val lukeTemp = irisData.lukeTemp
                val warmTemp = irisData.warmTemp
                val hotTemp = irisData.hotTemp

                // All three must be non-blank before any is applied, so the adapter never gets a
                // partial set; toInt throws on text such as "40.5".
                if (lukeTemp != null && !lukeTemp.isBlank() && warmTemp != null && !warmTemp.isBlank() && hotTemp != null && !hotTemp.isBlank()) {
                    // Positions 0, 1 and 2 are luke, warm and hot, the same ids
                    // TemperatureSelectionHandler reads.
                    if (lukeTemp != null) fragment.temperaturePresetAdapter.updateTemperature(0, lukeTemp.toInt())
                    if (warmTemp != null) fragment.temperaturePresetAdapter.updateTemperature(1, warmTemp.toInt())
                    if (hotTemp != null) fragment.temperaturePresetAdapter.updateTemperature(2, hotTemp.toInt())
                }
            }
        }
    }
}
