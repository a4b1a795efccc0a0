/*
 * Builds a forecast URL with metric units and the device's latitude and longitude, then fetches it
 * through the repository on the IO dispatcher.
 */
package app.dashboard2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InverterDashboardViewModel.weatherForecastFetcher(): Any {
    val url = "https://api.openweathermap.org/data/2.5/forecast?APPID=YOUR_OPENWEATHERMAP_APP_ID&units=metric&lat=${deviceInfo?.latitude}&lon=${deviceInfo?.longitude}"

    return withContext(Dispatchers.IO) {
        weatherForecastRepository.getWeatherForecast(url)
    }
}
