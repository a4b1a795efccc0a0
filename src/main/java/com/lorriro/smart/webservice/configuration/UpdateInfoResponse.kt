package com.lorriro.smart.webservice.configuration

import com.google.gson.annotations.SerializedName as b
import java.io.Serializable

/**
 * Carries the same status, message, forceUpdate and recommendedUpdate fields as the other
 * configuration responses.
 */
data class UpdateInfoResponse(

	@field:b ("data")
	val data: Data,

	@field:b ("forceUpdate")
	val forceUpdate: Boolean,

	@field:b ("message")
	val message: String,

	@field:b ("recommendedUpdate")
	val recommendedUpdate: Boolean,

	@field:b ("status")
	val status: Int
)
{
	inner class Data(

		@field:b ("updateInfo")
		val updateInfo: UpdateInfo

	){

	}

	 /**
	  * Every value is a non-null String; none is parsed or compared here.
	  */
	 inner class UpdateInfo (
		 @field:b ("batteryBrands")
		 val batteryBrands: String,

		 @field:b ("help")
		 val help: String,

		 @field:b ("product")
		 val product: String,

		 @field:b ("solarCalculator")
		 val solarCalculator: String,

		 @field:b ("solarPanelBrand")
		 val solarPanelBrand: String,

		 @field:b ("states")
		 val states: String,

		 @field:b ("country")
		 val country: String
	):Serializable


}
