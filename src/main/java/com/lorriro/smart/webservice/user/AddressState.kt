/*
 * Models one state with its districts as parsed from JSON by Gson. It flattens the districts into
 * VgDistrict entries that each carry the parent state's id.
 */
package com.lorriro.smart.webservice.user

import app.data.VgDistrict
import com.google.gson.annotations.SerializedName

class AddressState(
    @SerializedName("stateId") val stateId: Int, @SerializedName("state") val state: String, @SerializedName("districts") val districts: List<District>
) {

    inner class District(
        @SerializedName("districtId") val districtId: Int, @SerializedName("districtName") val districtName: String
    )

    fun convertToVgDistrict(): ArrayList<VgDistrict> {
        val list = arrayListOf<VgDistrict>()
        /**
         * Each district keeps its own id and name and takes the outer stateId. The result has the
         * same order and size as districts, and is empty when there are no districts.
         */
        this.districts.forEach {
            list.add(
                VgDistrict(
                    stateId = this@AddressState.stateId, districtId = it.districtId, districtName = it.districtName
                )
            )
        }
        return list
    }

}
