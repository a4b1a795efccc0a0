/*
 * Holds a date string, an integer temperature and a weather type string.
 */
package app.model

data class WeatherItem(
    val date: String,
    val tempDegree: Int,
    val weatherType: String
)
