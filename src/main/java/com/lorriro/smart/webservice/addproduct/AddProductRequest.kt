/*
 * Gathers the fields of an add-product request into one body that Gson serializes, each property
 * under the JSON key in its annotation. Properties are mutable, so a caller can build the object
 * empty and fill it in step by step.
 */
package com.lorriro.smart.webservice.addproduct

import com.google.gson.annotations.SerializedName

/**
 * Every property but keepDeleted defaults to null, and Gson by default omits null values, so only
 * properties that were set appear in the JSON; keepDeleted is non-null with a default of true, so
 * it is always written.
 */
data class AddProductRequest(

    @SerializedName("serialNumber")
    var serialNumber: String? = null,
    @SerializedName("productId")
    var productId: Int? = null,
    @SerializedName("productCode")
    var productCode: String? = null,
    @SerializedName("productNickName")
    var productNickName: String? = null,
    @SerializedName("dealerName")
    var dealerName: String? = null,
    @SerializedName("dealerContact")
    var dealerContact: String? = null,
    @SerializedName("purchaseDate")
    var purchaseDate: String? = null,
    @SerializedName("ssidName")
    var ssidName: String? = null,
    @SerializedName("ssidPassword")
    var ssidPassword: String? = null,
    @SerializedName("batteryCapacity")
    var batteryCapacity: String? = null,
    @SerializedName("batteryType")
    var batteryType: String? = null,
    @SerializedName("solarPanelsWatt")
    var solarPanelsWatt: String? = null,
    @SerializedName("batteryList")
    var batteryList: List<ComponentItem>? = null,
    @SerializedName("panelList")
    var panelList: List<ComponentItem>? = null,
    @SerializedName("isReconfigure")
    var isReconfigure: Boolean? = null,
    @SerializedName("deviceCode")
    var deviceCode: String? = null,
    @SerializedName("countryName")
    var countryName: String? = null,
    @SerializedName("countryId")
    var countryId: Int? = null,
    @SerializedName("isoCode")
    var isoCode: String? = null,
    @SerializedName("gmtOffset")
    var gmtOffset: String? = null,
    @SerializedName("timeZone")
    var timeZone: String? = null,
    @SerializedName("timeZoneId")
    var timeZoneId: Int? = null,
    @SerializedName("keepDeleted")
    var keepDeleted: Boolean = true,
)
