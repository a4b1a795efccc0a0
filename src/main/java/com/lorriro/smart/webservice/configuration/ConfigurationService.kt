package com.lorriro.smart.webservice.configuration

import com.lorriro.smart.webservice.country.CountryListResponse
import com.lorriro.smart.webservice.product.HelpResponse
import com.lorriro.smart.webservice.user.StatesResponse

import retrofit2.Response as a0_2

import retrofit2.http.GET as f_2
import retrofit2.http.Path as s_2

/**
 * Every call is suspend, so it must run inside a coroutine or another suspend function.
 */
interface ConfigurationService {

	@f_2("v1/config/country")
	suspend fun countryList(): a0_2<CountryListResponse>
	@f_2("v1/config/states")
	suspend fun getStates(): a0_2<StatesResponse>
	@f_2("v1/config/solar-panel-brands")
	suspend fun getSolarPanelBrands(): a0_2<PanelBrandResponse>
	@f_2("v1/config/battery-brands")
	suspend fun getBatteryBrands(): a0_2<BatteryBrandResponse>
	@f_2("v1/config/help")
	suspend fun getHelp(): a0_2<HelpResponse>
	/**
	 * Keep the braced name in the path and the s_2 argument name the same string.
	 */
	@f_2("v1/config/postal-location/{postalCode}")
	suspend fun getPostalLocation(@s_2("postalCode") postalCode: String): a0_2<PostalLocationResponse>
	@f_2("v1/config/update-info")
	suspend fun getUpdateInfo(): a0_2<UpdateInfoResponse>
}
