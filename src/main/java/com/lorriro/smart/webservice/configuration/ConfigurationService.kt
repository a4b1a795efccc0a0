/*
 * Retrofit interface declaring the GET calls under v1/config for countries, states, panel and
 * battery brands, help, postal lookup and update info. Each one is a suspend function, so it must
 * be called from a coroutine. Callers get the raw Response back and must check success and a
 * possibly null body themselves.
 */
package com.lorriro.smart.webservice.configuration

import com.lorriro.smart.webservice.country.CountryListResponse
import com.lorriro.smart.webservice.product.HelpResponse
import com.lorriro.smart.webservice.user.StatesResponse

import retrofit2.Response

import retrofit2.http.GET
import retrofit2.http.Path

interface ConfigurationService {

	@GET("v1/config/country")
	suspend fun countryList(): Response<CountryListResponse>
	@GET("v1/config/states")
	suspend fun getStates(): Response<StatesResponse>
	@GET("v1/config/solar-panel-brands")
	suspend fun getSolarPanelBrands(): Response<PanelBrandResponse>
	@GET("v1/config/battery-brands")
	suspend fun getBatteryBrands(): Response<BatteryBrandResponse>
	@GET("v1/config/help")
	suspend fun getHelp(): Response<HelpResponse>
	/**
	 * Keep the braced name in the path and the Path argument name the same string.
	 */
	@GET("v1/config/postal-location/{postalCode}")
	suspend fun getPostalLocation(@Path("postalCode") postalCode: String): Response<PostalLocationResponse>
	/**
	 * Returns one string per catalogue, such as brands, help, states and country.
	 */
	@GET("v1/config/update-info")
	suspend fun getUpdateInfo(): Response<UpdateInfoResponse>
}
