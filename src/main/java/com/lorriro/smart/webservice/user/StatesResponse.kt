package com.lorriro.smart.webservice.user

import app.data.VgState
import com.google.gson.annotations.SerializedName as b

data class StatesResponse (
    @b("data")
    val `data`: Data,
    @b("forceUpdate")
    val forceUpdate: Boolean,
    @b("message")
    val message: String,
    @b("recommendedUpdate")
    val recommendedUpdate: Boolean,
    @b("status")
    val status: Int
){
    inner class Data(

        @b("states")
        val addressStates: List<AddressState>,
        @b("lastUpdatedDate")
        val lastUpdatedDate: String
    )

    /**
     * Builds one VgState per state, in list order, from stateId and state; lastUpdatedDate is
     * dropped, and an empty list gives an empty result.
     */
    fun convertToVgState(): ArrayList<VgState> {
        val vgStates = ArrayList<VgState>()
        for (addressState in data.addressStates){
            vgStates.add(VgState(addressState.stateId,addressState.state))
        }
        return vgStates
    }

}
