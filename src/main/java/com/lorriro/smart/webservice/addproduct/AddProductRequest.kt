package com.lorriro.smart.webservice.addproduct

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every property is a var with a default, so a request can be created empty and filled in field by
 * field. All defaults are null except keepDeleted. That one is non-null and starts as true, so it
 * always has a value unless set to false. Battery and panel details can be given as single strings
 * or as ComponentItem lists.
 */
data class AddProductRequest(

    @JsonKey("serialNumber")
    var serialNumber: String? = null,
    @JsonKey("productId")
    var productId: Int? = null,
    @JsonKey("productCode")
    var productCode: String? = null,
    @JsonKey("productNickName")
    var productNickName: String? = null,
    @JsonKey("dealerName")
    var dealerName: String? = null,
    @JsonKey("dealerContact")
    var dealerContact: String? = null,
    @JsonKey("purchaseDate")
    var purchaseDate: String? = null,
    @JsonKey("ssidName")
    var ssidName: String? = null,
    @JsonKey("ssidPassword")
    var ssidPassword: String? = null,
    @JsonKey("batteryCapacity")
    var batteryCapacity: String? = null,
    @JsonKey("batteryType")
    var batteryType: String? = null,
    @JsonKey("solarPanelsWatt")
    var solarPanelsWatt: String? = null,
    @JsonKey("batteryList")
    var batteryList: List<ComponentItem>? = null,
    @JsonKey("panelList")
    var panelList: List<ComponentItem>? = null,
    @JsonKey("isReconfigure")
    var isReconfigure: Boolean? = null,
    @JsonKey("deviceCode")
    var deviceCode: String? = null,
    @JsonKey("countryName")
    var countryName: String? = null,
    @JsonKey("countryId")
    var countryId: Int? = null,
    @JsonKey("isoCode")
    var isoCode: String? = null,
    @JsonKey("gmtOffset")
    var gmtOffset: String? = null,
    @JsonKey("timeZone")
    var timeZone: String? = null,
    @JsonKey("timeZoneId")
    var timeZoneId: Int? = null,
    @JsonKey("keepDeleted")
    var keepDeleted: Boolean = true,
)
