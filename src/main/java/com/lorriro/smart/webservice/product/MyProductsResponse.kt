package com.lorriro.smart.webservice.product

import app.data.MyProduct as MyProductEntity
import app.data.TalviZo
import app.data.VgBattery
import app.data.VgPanel

import com.lorriro.smart.webservice.addproduct.ComponentItem
import com.lorriro.smart.webservice.talvizo.TalviZoResponse

import com.google.gson.annotations.SerializedName as b

data class MyProductsResponse(
    @b("data")
    val data: Data,
    @b("forceUpdate")
    val forceUpdate: Boolean,
    @b("message") val message: String,
    @b("recommendedUpdate")
    val recommendedUpdate: Boolean,
    @b("showInAppRating")
    val showInAppRating: Boolean,
    @b("status") val status: Int
) {
    /**
     * Joins with the separator, so ["AGM","Tubular"] becomes "AGM,Tubular". A null list and an
     * empty list both give "", so the two cannot be told apart afterwards. A value that itself
     * contains the separator cannot be split back cleanly.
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
        return data.myProductsList.map {
            // Arguments are positional, so their order must match MyProductEntity's constructor
            // exactly. Swapping two neighbours of the same type, such as latitude and longitude or
            // the two warranty dates, still compiles but stores the values in the wrong fields.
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


    class Data(
        @b("lastUpdatedDate")
        val lastUpdatedDate: String,
        @b("myProductsList")
        val myProductsList: List<MyProduct>
    )

    class MyProduct(
        @b("apName")
        val apName: String?,
        @b("batteryBrand")
        val batteryBrand: String?,
        @b("batteryCapacity")
        val batteryCapacity: String?,
        @b("batteryList")
        val batteryList: List<ComponentItem>?,
        @b("batteryType")
        val batteryType: String?,
        @b("config")
        val config: String?,
        @b("crmMigrateStatus") val crmMigrateStatus: Boolean?,
        @b("dealerContact") val dealerContact: String?,
        @b("dealerName") val dealerName: String?,
        @b("deviceCode") val deviceCode: String?,
        @b("imagePath") val imagePath: String?,
        @b("isShared") val isShared: Boolean?,
        @b("latitude") val latitude: String?,
        @b("longitude") val longitude: String?,
        @b("macId") val macId: String?,
        @b("panelList") val panelList: List<ComponentItem>?,
        @b("productId") val productId: Int,
        @b("productNickName") val productNickName: String?,
        @b("purchaseDate") val purchaseDate: String,
        @b("serialNumber") val serialNumber: String,
        @b("solarPanelsWatt") val solarPanelsWatt: String?,
        @b("ssidName") val ssidName: String?,
        @b("ssidPassword") val ssidPassword: String?,
        @b("unit") val unit: String?,
        @b("userAssetsId") val userAssetsId: Int,
        @b("uuid") val uuid: String?,
        @b("isReconfigure") val isReconfigure: Boolean?,
        @b("isConfigured") val isConfigured: Boolean?,
        @b("warrantyStartDate") val warrantyStartDate: String?,
        @b("warrantyEndDate") val warrantyEndDate: String?,
        @b("productImage") val productImage: String?,
        @b("productManual") val productManual: String?,
        @b("productName") val productName: String?,
        @b("isBluetooth") val isBluetooth: Boolean?,
        @b("isScanningMandatory") val isScanningMandatory: Boolean?,
        @b("isSolar") val isSolar: Boolean?,
        @b("isWifi") val isWifi: Boolean?,
        @b("numberSolarPanels") val numberSolarPanels: Int?,
        @b("batteryTypes") val batteryTypes: List<String>?,
        @b("solarPanelWattLimit") val solarPanelWattLimit: Int?,
        @b("solarBundleProduct") val solarBundleProduct: Boolean?,
        @b("batteryCount") val batteryCount: Int?,
        @b("categoryName") val categoryName: String?,
        @b("categoryId") val categoryId: Int,
        @b("productCode") val productCode: String?,
        @b("type") val type: String?,
        @b("lastEnergySyncTime") val energySyncTime: String? = null,
        @b("key") val key:String? = null,
        @b("iv")val iv:String? = null,
        @b("isGeofenceOn")val isGeofenceOn:Boolean?,
        @b("geofenceRadius")val geofenceRadius:String?=null,
        @b("timeZone")val timeZone:String?,
        @b("timeZoneId")val timeZoneId:Int?,
        @b("gmtOffset")val gmtOffset:String?,
        @b("isoCode")val isoCode:String?,
        @b("countryName")val countryName:String?,
        @b("countryId")val countryId:Int?,
        @b("timeZoneCode")val timeZoneCode:String?,
        @b("retrofitSwitches")val retrofitSwitches:List<TalviZoResponse>?
    ) {
        // A null batteryList gives an empty result. Each battery is stamped with this product's
        // userAssetsId so it can be linked back to its owner.
        fun convertBatteryToVgBattery(): List<VgBattery> {
            return (batteryList ?: emptyList()).map {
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

        // Mirrors the battery conversion for panels. A null panelList gives an empty list, and
        // each row carries this product's userAssetsId.
        fun convertPanelToVgPanel(): List<VgPanel> {
            return (panelList ?: emptyList()).map {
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
        // A null retrofitSwitches gives an empty list. Each switch is tied to this product through
        // userAssetsId.
        fun convertTalviZoResponse():List<TalviZo>{
            return  (retrofitSwitches ?: emptyList()).map {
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
