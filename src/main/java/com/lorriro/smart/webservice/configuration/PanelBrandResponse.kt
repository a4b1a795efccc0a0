package com.lorriro.smart.webservice.configuration

import app.data.VgPanelBrand
import com.google.gson.annotations.SerializedName as b

data class PanelBrandResponse(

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
	 * Maps entries one-to-one in server order; an empty solarPanelBrands list gives an empty
	 * result.
	 */
	fun convertToVgPanelList():List<VgPanelBrand>{
		val panelList = arrayListOf<VgPanelBrand>()
		data.solarPanelBrands.forEach { b->
			panelList.add(VgPanelBrand(b.panelBrandId, b.panelBrandName))
		}
		return panelList
	}

	/**
	 * Inner class, so each Data holds a reference to its enclosing PanelBrandResponse.
	 */
	inner class Data(

		@field:b ("solarPanelBrands")
		val solarPanelBrands: List<SolarPanelBrand>,

		@field:b ("lastUpdatedDate")
		val lastUpdatedDate: String

	)

	inner class SolarPanelBrand(

		@field:b ("panelBrandId")
		val panelBrandId: Int,

		@field:b ("panelBrandName")
		val panelBrandName: String

	)

}
