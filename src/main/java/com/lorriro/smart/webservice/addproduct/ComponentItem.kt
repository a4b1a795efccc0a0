/*
 * Holds one component's details under Gson-mapped JSON keys; all fields are nullable and mutable,
 * so one instance can be filled in and later reset.
 */
package com.lorriro.smart.webservice.addproduct

import com.google.gson.annotations.SerializedName

data class ComponentItem(
    @SerializedName("brandName")
    var brandName: String? = null,
    @SerializedName("capacity")
    var capacity: String? = null,
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("isCustomBrand")
    var isCustomBrand: Boolean? = null,
    @SerializedName("materialCode")
    var materialCode: String? = null,
    @SerializedName("modelName")
    var modelName: String? = null,
    @SerializedName("serialNumber")
    var serialNumber: String? = null
) {
    /**
     * Nulls every property in place, leaving the object equal to a default-constructed
     * ComponentItem().
     */
    fun clear() {
        brandName = null
        capacity = null
        id = null
        isCustomBrand = null
        materialCode = null
        modelName = null
        serialNumber = null
    }
}
