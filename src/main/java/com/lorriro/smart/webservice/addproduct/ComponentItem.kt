package com.lorriro.smart.webservice.addproduct

import com.google.gson.annotations.SerializedName as b

data class ComponentItem(
    @b("brandName")
    var brandName: String? = null,
    @b("capacity")
    var capacity: String? = null,
    @b("id")
    var id: Int? = null,
    @b("isCustomBrand")
    var isCustomBrand: Boolean? = null,
    @b("materialCode")
    var materialCode: String? = null,
    @b("modelName")
    var modelName: String? = null,
    @b("serialNumber")
    var serialNumber: String? = null
) {
    /**
     * Resets every field to null, matching the constructor defaults, so one instance can be reused
     * instead of rebuilt.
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
