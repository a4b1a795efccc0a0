package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName as b

/**
 * Every property defaults to null, so a request can be built with only the fields being set,
 * including id and isDefault.
 */
data class UpdateAddressRequest(
    @b("id") val id: Int? = null,
    @b("address") val address: String? = null,
    @b("landmark") val landmark: String? = null,
    @b("city") val city: String? = null,
    @b("district") val district: String? = null,
    @b("state") val state: String? = null,
    @b("pin") val pin: String? = null,
    @b("isDefault") val isDefault: Boolean? = null
)
