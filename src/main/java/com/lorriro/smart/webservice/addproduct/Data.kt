/*
 * Wraps one non-null userAssetsId integer, read from the JSON key of the same name.
 */
package com.lorriro.smart.webservice.addproduct

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("userAssetsId")
    val userAssetsId: Int
)
