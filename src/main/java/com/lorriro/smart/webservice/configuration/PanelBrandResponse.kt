/*
 * Gson-mapped response for the solar panel brand list, with the same status, message and
 * update-flag envelope as the other configuration responses. Its data holds the panel brand
 * entries and a last-updated string. convertToVgPanelList maps those entries into VgPanelBrand
 * objects.
 */
package com.lorriro.smart.webservice.configuration

import app.data.VgPanelBrand
import com.google.gson.annotations.SerializedName

data class PanelBrandResponse(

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
	fun convertToVgPanelList():List<VgPanelBrand>{
		val panelList = arrayListOf<VgPanelBrand>()
		// Keeps response order. Each panelBrandId and panelBrandName pair becomes one
		// VgPanelBrand, so an empty list returns empty.
		data.solarPanelBrands.forEach { b->
			panelList.add(VgPanelBrand(b.panelBrandId, b.panelBrandName))
		}
		return panelList
	}

	inner class Data(

		@field:SerializedName ("solarPanelBrands")
		val solarPanelBrands: List<SolarPanelBrand>,

		@field:SerializedName ("lastUpdatedDate")
		val lastUpdatedDate: String

	)

	inner class SolarPanelBrand(

		@field:SerializedName ("panelBrandId")
		val panelBrandId: Int,

		@field:SerializedName ("panelBrandName")
		val panelBrandName: String

	)

}
