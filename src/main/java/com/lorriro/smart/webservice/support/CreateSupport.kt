/*
 * Holds the product, asset, query and address details for a new support request; every field is
 * nullable and defaults to null.
 */
package com.lorriro.smart.webservice.support

import app.model.AddressItem

data class CreateSupport(
    val productId: Int? = null,
    val userAssetsId: Int? = null,
    val productName: String? = null,
    val productImage: Int? = null,
    val productNickName: String? = null,
    val customerQuery: String? = null,
    val address: AddressItem? = null
)
