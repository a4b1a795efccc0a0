/*
 * Gson model of category data with a last-updated string; productCategories may be null, so check
 * it before iterating.
 */
package com.lorriro.smart.webservice.product

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("productCategories")
    val productCategories: List<ProductCategory>?,
    @SerializedName("lastUpdatedDate")
    val lastUpdatedDate: String
)
