package com.lorriro.smart.webservice.weather

import com.google.gson.annotations.SerializedName

/**
 * The 5-day forecast: entries every three hours (dt_txt is "yyyy-MM-dd HH:mm:ss") and the city
 * they are for.
 */
data class WeatherResponse(
    @SerializedName("list") val list: List<Item>,
    @SerializedName("city") val city: City
) {
    data class Item(
        @SerializedName("dt_txt") val dt_txt: String,
        @SerializedName("main") val main: Main,
        @SerializedName("weather") val weather: List<Weather>?
    )

    /** Temperature in degrees Celsius (the request asks for metric units). */
    data class Main(
        @SerializedName("temp") val temp: Double
    )

    data class City(
        @SerializedName("name") val name: String
    )
}
