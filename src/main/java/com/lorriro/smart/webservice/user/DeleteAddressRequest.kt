/*
 * Carries optional user settings and one nested address as a JSON request body. Every field is
 * nullable and defaults to null, so a caller passes only the values it sets.
 */
package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName

data class DeleteAddressRequest(
    @SerializedName("name") var name: String? = null,
    @SerializedName("vibrationStatus") var vibrationStatus: Boolean? = null,
    @SerializedName("voiceAlarmStatus") var voiceAlarmStatus: Boolean? = null,
    @SerializedName("notificationStatus") val notificationStatus: Boolean? = null,
    @SerializedName("darkMode") val darkMode: Boolean? = null,
    @SerializedName("appLanguage") val appLanguage: Int? = null,
    @SerializedName("preferredLanguage") val preferredLanguage: Int? = null,
    @SerializedName("fcmToken") val fcmToken: String? = null,
    @SerializedName("address") val address: Address? = null
) {

    /**
     * Because Address is an inner class, it can only be built from an existing request, for
     * example req.Address(city = "X"). It is then passed as the address of a request.
     */
    inner class Address(
        @SerializedName("address") val address: String? = null,
        @SerializedName("landmark") val landmark: String? = null,
        @SerializedName("city") val city: String? = null,
        @SerializedName("district") val district: String? = null,
        @SerializedName("state") val state: String? = null,
        @SerializedName("pin") val pin: String? = null,
        @SerializedName("isDefault") val isDefault: Boolean? = null
    )

}
