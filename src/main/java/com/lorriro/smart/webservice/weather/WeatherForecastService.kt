package com.lorriro.smart.webservice.weather

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface WeatherForecastService {
    /**
     * The url is the whole forecast address, so it replaces the client's base URL.
     */
    @GET
    suspend fun getWeatherData(@Url url: String): Response<WeatherResponse>
}
