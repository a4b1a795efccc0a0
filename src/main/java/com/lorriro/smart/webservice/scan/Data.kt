package com.lorriro.smart.webservice.scan

import com.google.gson.annotations.SerializedName as b

/**
 * Shares its name with talvizo Data, so import the right package.
 */
data class Data(
    @b("product")
    val product: ScanProduct
)
