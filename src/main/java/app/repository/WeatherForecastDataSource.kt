/*
 * Fetches weather forecasts through WeatherForecastFetch. The request URL is either passed in
 * whole or built from coordinates.
 */
package app.repository

import app.config.HostSettings
import com.lorriro.smart.webservice.weather.WeatherForecastService

class WeatherForecastDataSource(
    val weatherForecastService: WeatherForecastService
) {
    suspend fun getWeatherForecast(url: String) = WeatherForecastFetch(this, url).fetch()

    /** The forecast for a product's coordinates, in metric units. */
    suspend fun getWeatherForecast(latitude: String?, longitude: String?) = getWeatherForecast(
        HostSettings.host("weather", "https://api.openweathermap.org/") +
            "data/2.5/forecast?APPID=YOUR_OPENWEATHERMAP_APP_ID&units=metric&lat=$latitude&lon=$longitude"
    )
}
