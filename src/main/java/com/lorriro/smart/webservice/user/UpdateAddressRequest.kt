/*
 * Holds the body of an address update, serialized with Gson, where each JSON key is fixed by
 * @SerializedName rather than by the property name.
 */
package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so callers can set only the fields they need.
 */
data class UpdateAddressRequest(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("landmark") val landmark: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("district") val district: String? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("pin") val pin: String? = null,
    @SerializedName("isDefault") val isDefault: Boolean? = null
)
