package app.repository

import com.lorriro.smart.webservice.weather.WeatherForecastService

/**
 * Holds the weather service; WeatherForecastFetch calls it through the public property.
 */
class WeatherForecastDataSource(
    val weatherForecastService: WeatherForecastService
)
