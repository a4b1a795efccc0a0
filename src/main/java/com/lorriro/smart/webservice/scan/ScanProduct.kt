/*
 * Holds product details parsed from JSON by Gson, with each field bound to its JSON key through
 * @SerializedName. ScanProduct carries connectivity and solar flags, battery and panel data,
 * manufacturing details and a nested ProductCategory. Both classes implement Serializable, so a
 * whole product can travel through Java serialization.
 */
package com.lorriro.smart.webservice.scan

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only materialCode, productId, productName, capacity and type are nullable, so callers treat
 * every other field as present. ProductCategory is not a data class, so the generated equals and
 * hashCode compare productCategory by reference. Two products parsed separately are therefore
 * unequal even when their categories match.
 */
data class ScanProduct(
        @SerializedName("batteryTypes")
        val batteryTypes: List<String>,
        @SerializedName("battery")
        val battery: Int,
        @SerializedName("solarPanelWatt")
        val solarPanelWatt: Int,
        @SerializedName("batteryCapacity")
        val batteryCapacity: String,
        @SerializedName("brand")
        val brand: String,
        @SerializedName("deviceCode")
        val deviceCode: String,
        @SerializedName("isBluetooth")
        val isBluetooth: Boolean,
        @SerializedName("isScanningMandatory")
        val isScanningMandatory: Boolean,
        @SerializedName("isSolar")
        val isSolar: Boolean,
        @SerializedName("isWifi")
        val isWifi: Boolean,
        @SerializedName("manufacturedLocation")
        val manufacturedLocation: String,
        @SerializedName("manufacturedTime")
        val manufacturedTime: String,
        @SerializedName("materialCode")
        val materialCode: String?,
        @SerializedName("mfgDate")
        val mfgDate: String,
        @SerializedName("numberSolarPanels")
        val numberSolarPanels: Int,
        @SerializedName("productCategory")
        val productCategory: ProductCategory,
        @SerializedName("productId")
        val productId: Int?,
        @SerializedName("productImage")
        val productImage: String,
        @SerializedName("productManual")
        val productManual: String,
        @SerializedName("productName")
        val productName: String?,
        @SerializedName("solarBundleProduct")
        val solarBundleProduct: Boolean,
        @SerializedName("solarPanelDescription")
        val solarPanelDescription: List<String>,
        @SerializedName("capacity")
        val capacity: String?,
        @SerializedName("type")
        val type: String?
) : Serializable {
        // Must stay Serializable, because serializing a ScanProduct also serializes this field and
        // a non-serializable value would throw NotSerializableException.
        class ProductCategory(
                @SerializedName("categoryId")
                val categoryId: Int,
                @SerializedName("categoryName")
                val categoryName: String,
                @SerializedName("productCode")
                val productCode: String
        ) : Serializable
}
