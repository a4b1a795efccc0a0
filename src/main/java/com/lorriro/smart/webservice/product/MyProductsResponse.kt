/*
 * Turns the server's product-list reply into database entity objects. Gson fills
 * MyProductsResponse, Data and MyProduct from the JSON keys named in the SerializedName
 * annotations. convertResponseToMyProduct then flattens each MyProduct into one MyProductEntity
 * row. Separately, each MyProduct's three converters turn its battery, panel and switch lists into
 * child rows tagged with that product's userAssetsId. The conversions keep no state and only read
 * the parsed objects, so they can run in any order after parsing.
 */
package com.lorriro.smart.webservice.product

import app.data.MyProduct as MyProductEntity
import app.data.TalviZo
import app.data.VgBattery
import app.data.VgPanel

import com.lorriro.smart.webservice.addproduct.ComponentItem
import com.lorriro.smart.webservice.talvizo.TalviZoResponse

import com.google.gson.annotations.SerializedName

/**
 * Response envelope: status, message and the update and rating flags sit beside the payload, and
 * only data is read by the conversion below.
 */
data class MyProductsResponse(
    @SerializedName("data")
    val data: Data,
    @SerializedName("forceUpdate")
    val forceUpdate: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("recommendedUpdate")
    val recommendedUpdate: Boolean,
    @SerializedName("showInAppRating")
    val showInAppRating: Boolean,
    @SerializedName("status") val status: Int
) {
    /**
     * Flattens a list to one string so it fits a single entity column. For example,
     * ["AGM","Lithium"] becomes "AGM,Lithium". A null list and an empty list both give the empty
     * string, so the stored value cannot tell them apart.
     */
    private fun listToString(list: List<String>?, separator: String = ","): String {
        return list?.joinToString(separator) ?: ""
    }

    /**
     * Produces one entity per product in server order. Battery, panel and switch lists are not
     * carried here; they come from the MyProduct converters. A missing isReconfigure or
     * isConfigured is stored as false. A geofenceRadius that is decimal text, such as "150.5", is
     * truncated to a whole number, and one that is not numeric is stored as null.
     */
    fun convertResponseToMyProduct(): List<MyProductEntity> {
        // The mapping keeps the count and order of myProductsList, so an empty server list gives
        // an empty result rather than an error.
        return data.myProductsList.map {
            // Arguments are passed by position, so their order must match the MyProductEntity
            // constructor exactly. Several neighbours share a type, such as latitude and
            // longitude, both String?, so a swapped pair would still compile but store the wrong
            // data.
            MyProductEntity(
                it.userAssetsId,
                it.apName,
                it.batteryBrand,
                it.batteryCapacity,
                it.batteryType,
                listToString(it.batteryTypes),
                it.config,
                it.crmMigrateStatus,
                it.dealerContact,
                it.dealerName,
                "${it.deviceCode}".trim(),
                it.imagePath,
                it.isShared,
                it.latitude,
                it.longitude,
                it.macId,
                it.productId,
                it.productNickName,
                it.purchaseDate,
                it.serialNumber,
                it.solarPanelsWatt,
                it.ssidName,
                it.ssidPassword,
                it.unit,
                it.uuid,
                it.isReconfigure ?: false,
                it.isConfigured ?: false,
                it.warrantyStartDate,
                it.warrantyEndDate,
                it.isBluetooth,
                it.isScanningMandatory,
                it.isSolar,
                it.isWifi,
                it.numberSolarPanels,
                it.productImage,
                it.productManual,
                it.productName,
                it.solarBundleProduct,
                it.solarPanelWattLimit,
                it.batteryCount,
                it.categoryName,
                it.productCode,
                it.type,
                it.categoryId,
                it.energySyncTime,
                it.key,
                it.iv,
                it.isGeofenceOn,
                it.geofenceRadius?.trim()?.toDoubleOrNull()?.toInt(),
                it.timeZone,
                it.timeZoneId,
                it.gmtOffset,
                it.isoCode,
                it.countryName,
                it.countryId,
                it.timeZoneCode

            )
        }
    }


    /**
     * Payload wrapper. lastUpdatedDate is carried but not read by any conversion here; only
     * myProductsList feeds them.
     */
    class Data(
        @SerializedName("lastUpdatedDate")
        val lastUpdatedDate: String,
        @SerializedName("myProductsList")
        val myProductsList: List<MyProduct>
    )

    /**
     * One product as the server sends it. The field order here differs from the entity
     * constructor, so each value is matched by name when converting. The JSON key
     * lastEnergySyncTime is read into energySyncTime.
     */
    class MyProduct(
        @SerializedName("apName")
        val apName: String?,
        @SerializedName("batteryBrand")
        val batteryBrand: String?,
        @SerializedName("batteryCapacity")
        val batteryCapacity: String?,
        @SerializedName("batteryList")
        val batteryList: List<ComponentItem>?,
        @SerializedName("batteryType")
        val batteryType: String?,
        @SerializedName("config")
        val config: String?,
        @SerializedName("crmMigrateStatus") val crmMigrateStatus: Boolean?,
        @SerializedName("dealerContact") val dealerContact: String?,
        @SerializedName("dealerName") val dealerName: String?,
        @SerializedName("deviceCode") val deviceCode: String?,
        @SerializedName("imagePath") val imagePath: String?,
        @SerializedName("isShared") val isShared: Boolean?,
        @SerializedName("latitude") val latitude: String?,
        @SerializedName("longitude") val longitude: String?,
        @SerializedName("macId") val macId: String?,
        @SerializedName("panelList") val panelList: List<ComponentItem>?,
        @SerializedName("productId") val productId: Int,
        @SerializedName("productNickName") val productNickName: String?,
        @SerializedName("purchaseDate") val purchaseDate: String,
        @SerializedName("serialNumber") val serialNumber: String,
        @SerializedName("solarPanelsWatt") val solarPanelsWatt: String?,
        @SerializedName("ssidName") val ssidName: String?,
        @SerializedName("ssidPassword") val ssidPassword: String?,
        @SerializedName("unit") val unit: String?,
        @SerializedName("userAssetsId") val userAssetsId: Int,
        @SerializedName("uuid") val uuid: String?,
        @SerializedName("isReconfigure") val isReconfigure: Boolean?,
        @SerializedName("isConfigured") val isConfigured: Boolean?,
        @SerializedName("warrantyStartDate") val warrantyStartDate: String?,
        @SerializedName("warrantyEndDate") val warrantyEndDate: String?,
        @SerializedName("productImage") val productImage: String?,
        @SerializedName("productManual") val productManual: String?,
        @SerializedName("productName") val productName: String?,
        @SerializedName("isBluetooth") val isBluetooth: Boolean?,
        @SerializedName("isScanningMandatory") val isScanningMandatory: Boolean?,
        @SerializedName("isSolar") val isSolar: Boolean?,
        @SerializedName("isWifi") val isWifi: Boolean?,
        @SerializedName("numberSolarPanels") val numberSolarPanels: Int?,
        @SerializedName("batteryTypes") val batteryTypes: List<String>?,
        @SerializedName("solarPanelWattLimit") val solarPanelWattLimit: Int?,
        @SerializedName("solarBundleProduct") val solarBundleProduct: Boolean?,
        @SerializedName("batteryCount") val batteryCount: Int?,
        @SerializedName("categoryName") val categoryName: String?,
        @SerializedName("categoryId") val categoryId: Int,
        @SerializedName("productCode") val productCode: String?,
        @SerializedName("type") val type: String?,
        @SerializedName("lastEnergySyncTime") val energySyncTime: String? = null,
        @SerializedName("key") val key:String? = null,
        @SerializedName("iv")val iv:String? = null,
        @SerializedName("isGeofenceOn")val isGeofenceOn:Boolean?,
        @SerializedName("geofenceRadius")val geofenceRadius:String?=null,
        @SerializedName("timeZone")val timeZone:String?,
        @SerializedName("timeZoneId")val timeZoneId:Int?,
        @SerializedName("gmtOffset")val gmtOffset:String?,
        @SerializedName("isoCode")val isoCode:String?,
        @SerializedName("countryName")val countryName:String?,
        @SerializedName("countryId")val countryId:Int?,
        @SerializedName("timeZoneCode")val timeZoneCode:String?,
        @SerializedName("retrofitSwitches")val retrofitSwitches:List<TalviZoResponse>?
    ) {
        // Builds the battery child rows for this product, one per entry in batteryList, in list
        // order.
        fun convertBatteryToVgBattery(): List<VgBattery> {
            // A missing batteryList is treated as empty, so a product without batteries yields no
            // rows instead of failing.
            return (batteryList ?: emptyList()).map {
                // Each row repeats the parent's userAssetsId so it can be joined to the
                // MyProductEntity built from the same product. For example, userAssetsId 42 with
                // two batteries gives two VgBattery rows, both carrying 42.
                VgBattery(
                    userAssetsId,
                    it.id,
                    it.brandName,
                    it.capacity,
                    it.isCustomBrand,
                    it.materialCode,
                    it.modelName,
                    it.serialNumber
                )
            }
        }

        // Mirrors convertBatteryToVgBattery for panelList, reading the same ComponentItem fields
        // into VgPanel.
        fun convertPanelToVgPanel(): List<VgPanel> {
            // A missing panelList gives an empty result.
            return (panelList ?: emptyList()).map {
                // The constructor is called by position, so a change to the VgPanel parameter
                // order must be repeated here.
                VgPanel(
                    userAssetsId,
                    it.id,
                    it.brandName,
                    it.capacity,
                    it.isCustomBrand,
                    it.materialCode,
                    it.modelName,
                    it.serialNumber
                )
            }
        }
        // Builds switch rows from retrofitSwitches, keyed by this product's userAssetsId in the
        // same way as the battery and panel rows.
        fun convertTalviZoResponse():List<TalviZo>{
            // A missing retrofitSwitches list gives no rows.
            return  (retrofitSwitches ?: emptyList()).map {
                // Named arguments are used here, so this call does not depend on the TalviZo
                // parameter order, unlike the positional battery and panel calls.
                TalviZo(
                    userAssetsId = userAssetsId,
                    switchId = it.switchId,
                    switchNickName = it.switchNickName,
                    switchIcon = it.switchIcon
                    )
            }
        }
    }
}
