package com.lorriro.smart.webservice.configuration

import app.data.BatteryBrand
import com.google.gson.annotations.SerializedName as b

data class BatteryBrandResponse(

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
	/**
	 * Copies id and name per entry in server order; an empty brand list yields an empty list.
	 */
	fun convertToVgBatteryList():List<BatteryBrand>{
		val panelList = arrayListOf<BatteryBrand>()
		data.batteryBrands.forEach { b->
			panelList.add(BatteryBrand(b.brandId, b.brandName))
		}
		return panelList
	}
	/**
	 * Inner class, so each Data holds a reference to its enclosing response.
	 */
	inner class Data(

		@field:b ("batteryBrands")
		val batteryBrands: List<BatterBrand>,

		@field:b ("lastUpdatedDate")
		val lastUpdatedDate: String

	){

	}

	inner class  BatterBrand(
		@field:b ("brandId")
		val brandId: Int,

		@field:b ("brandName")
		val brandName: String
	){

	}




}
