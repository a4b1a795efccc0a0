package com.lorriro.smart.webservice.scan

import com.google.gson.annotations.SerializedName

/**
 * Shares its name with talvizo Data, so import the right package.
 */
data class Data(
    @SerializedName("product")
    val product: ScanProduct
)
