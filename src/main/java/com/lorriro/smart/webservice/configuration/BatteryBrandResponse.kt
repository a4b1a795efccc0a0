/*
 * Gson-mapped response for the battery brand list. It carries a status, a message and two update
 * flags, and its data holds the brand entries plus a last-updated string. convertToVgBatteryList
 * turns that nested data into the app's own BatteryBrand list.
 */
package com.lorriro.smart.webservice.configuration

import app.data.BatteryBrand
import com.google.gson.annotations.SerializedName

data class BatteryBrandResponse(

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
	fun convertToVgBatteryList():List<BatteryBrand>{
		val panelList = arrayListOf<BatteryBrand>()
		// Copies each brand's id and name in response order. An empty brand list gives an empty
		// result.
		data.batteryBrands.forEach { b->
			panelList.add(BatteryBrand(b.brandId, b.brandName))
		}
		return panelList
	}
	inner class Data(

		@field:SerializedName ("batteryBrands")
		val batteryBrands: List<BatterBrand>,

		@field:SerializedName ("lastUpdatedDate")
		val lastUpdatedDate: String

	){

	}

	inner class  BatterBrand(
		@field:SerializedName ("brandId")
		val brandId: Int,

		@field:SerializedName ("brandName")
		val brandName: String
	){

	}




}
