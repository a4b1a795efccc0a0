/*
 * Describes the JSON body of a profile update, serialized through Gson under the names given in
 * each @SerializedName. Every property is nullable and defaults to null, so a caller passes only
 * the values it means to send. With Gson's default settings, null properties are left out of the
 * output. The nested Address groups the postal fields sent under "address".
 */
package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName

/**
 * Named arguments let any subset be set: for example, ProfileUpdateRequest(darkMode = 1) yields
 * JSON carrying only darkMode under default Gson settings.
 */
data class ProfileUpdateRequest(
    @SerializedName("address")
    val address: Address? = null,
    @SerializedName("appLanguage")
    val appLanguage: Int? = null,
    @SerializedName("darkMode")
    val darkMode: Int? = null,
    @SerializedName("fcmToken")
    val fcmToken: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("contactPhone")
    val contactPhone: String? = null,
    @SerializedName("countryId")
    val countryId: Int? = null,
    @SerializedName("isoCode")
    val isoCode: String? = null,
    @SerializedName("notificationStatus")
    val notificationStatus: Boolean? = null,
    @SerializedName("preferredLanguage")
    val preferredLanguage: Int? = null,
    @SerializedName("vibrationStatus")
    val vibrationStatus: Boolean? = null,
    @SerializedName("voiceAlarmStatus")
    val voiceAlarmStatus: Boolean? = null,
    @SerializedName("foreignAddress")
    val foreignAddress: String? = null
) {
    data class Address(
        @SerializedName("id")
        val id: Int? = null,
        @SerializedName("address")
        val address: String? = null,
        @SerializedName("city")
        val city: String? = null,
        @SerializedName("district")
        val district: String? = null,
        @SerializedName("isDefault")
        val isDefault: Boolean? = null,
        @SerializedName("landmark")
        val landmark: String? = null,
        @SerializedName("pin")
        val pin: String? = null,
        @SerializedName("state")
        val state: String? = null
    )
}
