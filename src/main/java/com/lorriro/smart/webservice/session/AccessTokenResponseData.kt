/*
 * Holds the nested data object's single field, the access token string.
 */
package com.lorriro.smart.webservice.session

import com.google.gson.annotations.SerializedName

data class AccessTokenResponseData(
    @SerializedName("accessToken")
    val accessToken: String
)
