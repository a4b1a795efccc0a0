/*
 * Collects the dashboard view model's info flow while the solar fragment is started, and turns
 * each UI state into progress-dialog, weather-list, city-name or toast updates. Weather data fills
 * the adapter and dismisses the dialog. Refreshing resets the forecast state and fetches a new
 * forecast.
 */
package app.inverter2

import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.LinearLayoutManager
import app.state.UiState
import com.lorriro.smartv2.R

internal suspend fun InverterSolarFragment.collectStatesCoroutine() {
    // Collection is suspended while the lifecycle is below STARTED and is cancelled when it is
    // destroyed.
    this.whenStarted {
        dashboardViewModel.infoFlow.collect { state ->
            when (state) {
                is UiState.Empty -> {
                    progressDialog.updateTitle("")
                }

                is UiState.Idle -> {
                    progressDialog.dismiss()
                }

                is UiState.WeatherDataAvailable -> {
                    val list = state.weatherItems
                    // Keeps at most five items. Clearing subList(5, size) removes the tail in
                    // place, so 8 items become 5. Because list is the same object as
                    // state.weatherItems, the state's own list is trimmed too.
                    if (state.weatherItems.size > 5) {
                        list.subList(5, list.size).clear()
                    }
                    // The adapter's items are replaced wholesale, so a full data-set refresh is
                    // signalled.
                    weatherAdapter.items.clear()
                    weatherAdapter.items.addAll(list)
                    weatherAdapter.notifyDataSetChanged()
                    val layoutManager = LinearLayoutManager(
                        context,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                    binding.rvWeather.adapter = weatherAdapter
                    // A new horizontal layout manager is attached on every weather update.
                    binding.rvWeather.layoutManager = LinearLayoutManager(
                        requireContext(),
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    binding.tvCityName.text =
                        dashboardViewModel.getCityName()
                    progressDialog.dismiss()
                }

                is UiState.Loading -> {
                    progressDialog.updateTitle(getString(R.string.fetching_location))
                }

                is UiState.Refreshing -> {
                    progressDialog.dismiss()
                    // The forecast state is set to Empty before the new fetch starts.
                    dashboardViewModel.forecastState.value = UiState.Empty
                    dashboardViewModel.fetchWeatherForecast()
                    showToast(getString(R.string.location_update_success))
                }

                is UiState.Error -> {
                    progressDialog.dismiss()
                    showToast(getString(R.string.location_update_failed))
                }

                else -> {}
            }

        }
    }


}
