/*
 * Suspends while passing each state from the activity's data store view model flow to a
 * ProductStateCollector.
 */
package app.wifi.coroutines

import com.lorriro.smart.view.wifi.WiFiSettingsActivity

class WifiSettingsUiCollector(private val activity: WiFiSettingsActivity) {

    suspend fun collectUiStates() {
        activity.dataStoreViewModel.value.run {
            stateFlow.collect(ProductStateCollector(activity))
        }
    }
}
