/*
 * Holds one product's details; every field is nullable, and flags such as isWifi and isSolar are
 * typed as String, not Boolean.
 */
package com.lorriro.smart.webservice.product

data class Product(
    val batteryTypes: String?,
    val deviceCode: String?,
    val isBluetooth: String?,
    val isScanningMandatory: String?,
    val isSolar: String?,
    val isWifi: String?,
    val modelName: String?,
    val numberSolarPanels: Int?,
    val productId: Int?,
    val productImage: String?,
    val productManual: String?,
    val solarBundleProduct: String?
)
