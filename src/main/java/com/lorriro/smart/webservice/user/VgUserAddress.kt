/*
 * Describes one saved address as held in User.userAddress. Its Int id matches the addressId type
 * that deleteAddress takes, pin is kept as a String, and isDefault may be null.
 */
package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName

data class VgUserAddress(
    @SerializedName("id")
    val id: Int,
    @SerializedName("address")
    val address: String?,
    @SerializedName("landmark")
    val landmark: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("district")
    val district: String?,
    @SerializedName("state")
    val state: String?,
    @SerializedName("pin")
    val pin: String?,
    @SerializedName("isDefault")
    val isDefault: Boolean?
)
