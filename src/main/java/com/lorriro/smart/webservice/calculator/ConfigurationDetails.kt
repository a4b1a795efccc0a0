/*
 * Models the configuration reply: a status, message and update flags around a Data of state
 * tariffs, solar models and a last-updated date string.
 */
package com.lorriro.smart.webservice.calculator

import app.data.SolarModel
import app.data.StateTariff

import com.google.gson.annotations.SerializedName

class ConfigurationDetails(
    @SerializedName("status") val status: Int,
    @SerializedName("data") val data: Data,
    @SerializedName("message") val message: String,
    @SerializedName("recommendedUpdate") val recommendedUpdate: Boolean,
    @SerializedName("forceUpdate") val forceUpdate: Boolean,
) {
    /**
     * Being inner, each Data holds a reference to its enclosing ConfigurationDetails.
     */
    inner class Data(
        @SerializedName("stateList") var stateList: ArrayList<StateTariff>,
        @SerializedName("model") val model: ArrayList<SolarModel>,
        @SerializedName("lastUpdatedDate") val lastUpdatedDate: String
    )
}
