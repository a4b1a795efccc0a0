/*
 * Request body that Gson writes as a JSON object with one userAssetsId field.
 */
package com.lorriro.smart.webservice.product

import com.google.gson.annotations.SerializedName

data class ConnectProductRequest(@SerializedName("userAssetsId") val userAssetsId: String)
