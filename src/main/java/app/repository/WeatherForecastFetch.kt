/*
 * Sends one forecast request URL through the weather forecast service on fetch.
 */
package app.repository

class WeatherForecastFetch(
    private val repository: WeatherForecastDataSource,
    private val location: String
) {
    suspend fun fetch() = repository.weatherForecastService.getWeatherData(location)
}
