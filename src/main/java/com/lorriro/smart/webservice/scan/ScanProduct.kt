package com.lorriro.smart.webservice.scan

import com.google.gson.annotations.SerializedName as b
import java.io.Serializable

/**
 * Every property type must also be Serializable, including the runtime list types, or Java
 * serialization throws NotSerializableException. Only materialCode, productId, productName,
 * capacity and type may be null.
 */
data class ScanProduct(
        @b("batteryTypes")
        val batteryTypes: List<String>,
        @b("battery")
        val battery: Int,
        @b("solarPanelWatt")
        val solarPanelWatt: Int,
        @b("batteryCapacity")
        val batteryCapacity: String,
        @b("brand")
        val brand: String,
        @b("deviceCode")
        val deviceCode: String,
        @b("isBluetooth")
        val isBluetooth: Boolean,
        @b("isScanningMandatory")
        val isScanningMandatory: Boolean,
        @b("isSolar")
        val isSolar: Boolean,
        @b("isWifi")
        val isWifi: Boolean,
        @b("manufacturedLocation")
        val manufacturedLocation: String,
        @b("manufacturedTime")
        val manufacturedTime: String,
        @b("materialCode")
        val materialCode: String?,
        @b("mfgDate")
        val mfgDate: String,
        @b("numberSolarPanels")
        val numberSolarPanels: Int,
        @b("productCategory")
        val productCategory: ProductCategory,
        @b("productId")
        val productId: Int?,
        @b("productImage")
        val productImage: String,
        @b("productManual")
        val productManual: String,
        @b("productName")
        val productName: String?,
        @b("solarBundleProduct")
        val solarBundleProduct: Boolean,
        @b("solarPanelDescription")
        val solarPanelDescription: List<String>,
        @b("capacity")
        val capacity: String?,
        @b("type")
        val type: String?
) : Serializable {
        // Must stay Serializable because ScanProduct holds one. Not a data class, so ScanProduct's
        // equals and hashCode compare this by reference.
        class ProductCategory(
                @b("categoryId")
                val categoryId: Int,
                @b("categoryName")
                val categoryName: String,
                @b("productCode")
                val productCode: String
        ) : Serializable
}
