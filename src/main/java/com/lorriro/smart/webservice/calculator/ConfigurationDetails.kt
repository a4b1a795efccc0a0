package com.lorriro.smart.webservice.calculator

import app.data.SolarModel
import app.data.StateTariff

import com.google.gson.annotations.SerializedName as b

class ConfigurationDetails(
    @b("status") val status: Int,
    @b("data") val data: Data,
    @b("message") val message: String,
    @b("recommendedUpdate") val recommendedUpdate: Boolean,
    @b("forceUpdate") val forceUpdate: Boolean,
) {
    /**
     * Being an inner class, each Data holds its enclosing ConfigurationDetails and cannot be built
     * without one. stateList alone is reassignable.
     */
    inner class Data(
        @b("stateList") var stateList: ArrayList<StateTariff>,
        @b("model") val model: ArrayList<SolarModel>,
        @b("lastUpdatedDate") val lastUpdatedDate: String
    )
}
