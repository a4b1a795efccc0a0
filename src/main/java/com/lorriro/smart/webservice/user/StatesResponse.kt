/*
 * Maps a JSON reply listing address states with a last-updated date, and turns those states into
 * VgState objects.
 */
package com.lorriro.smart.webservice.user

import app.data.VgState
import com.google.gson.annotations.SerializedName

data class StatesResponse (
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("forceUpdate")
    val forceUpdate: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("recommendedUpdate")
    val recommendedUpdate: Boolean,
    @SerializedName("status")
    val status: Int
){
    inner class Data(

        @SerializedName("states")
        val addressStates: List<AddressState>,
        @SerializedName("lastUpdatedDate")
        val lastUpdatedDate: String
    )

    /**
     * Walks data.addressStates in order and adds one VgState per entry, built from its stateId and
     * state. An empty list gives an empty result, and each call returns a new ArrayList.
     */
    fun convertToVgState(): ArrayList<VgState> {
        val vgStates = ArrayList<VgState>()
        for (addressState in data.addressStates){
            vgStates.add(VgState(addressState.stateId,addressState.state))
        }
        return vgStates
    }

}
