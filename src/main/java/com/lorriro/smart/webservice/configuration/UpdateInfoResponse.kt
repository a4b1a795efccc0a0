/*
 * Gson-mapped response for update info, wrapped in the usual status, message and update-flag
 * envelope. Its data holds a single UpdateInfo, which carries one string for each configuration
 * catalogue. Those catalogues include battery and panel brands, help, product, solar calculator,
 * states and country.
 */
package com.lorriro.smart.webservice.configuration

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UpdateInfoResponse(

	@field:SerializedName ("data")
	val data: Data,

	@field:SerializedName ("forceUpdate")
	val forceUpdate: Boolean,

	@field:SerializedName ("message")
	val message: String,

	@field:SerializedName ("recommendedUpdate")
	val recommendedUpdate: Boolean,

	@field:SerializedName ("status")
	val status: Int
)
{
	inner class Data(

		@field:SerializedName ("updateInfo")
		val updateInfo: UpdateInfo

	){

	}

	 /**
	  * Every field is a non-null String in Kotlin terms. Gson can still leave one null if the key
	  * is absent, so reads that expect a value may fail.
	  */
	 inner class UpdateInfo (
		 @field:SerializedName ("batteryBrands")
		 val batteryBrands: String,

		 @field:SerializedName ("help")
		 val help: String,

		 @field:SerializedName ("product")
		 val product: String,

		 @field:SerializedName ("solarCalculator")
		 val solarCalculator: String,

		 @field:SerializedName ("solarPanelBrand")
		 val solarPanelBrand: String,

		 @field:SerializedName ("states")
		 val states: String,

		 @field:SerializedName ("country")
		 val country: String
	):Serializable


}
