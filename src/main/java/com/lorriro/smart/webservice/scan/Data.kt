package com.lorriro.smart.webservice.scan

import ta.b

/**
 * Shares its name with talvizo Data, so import the right package.
 */
data class Data(
    @b("product")
    val product: ScanProduct
)
