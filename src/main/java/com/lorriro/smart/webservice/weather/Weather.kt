package com.lorriro.smart.webservice.weather

import com.google.gson.annotations.SerializedName

/**
 * One weather condition of a forecast entry; main is its group word, such as "Clouds" or "Rain".
 */
data class Weather(
    @SerializedName("main") val main: String?
)
