package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName as b

/**
 * Every field defaults to null, so a request can name only the fields being changed and leave the
 * rest unset.
 */
data class ProfileUpdateRequest(
    @b("address")
    val address: Address? = null,
    @b("appLanguage")
    val appLanguage: Int? = null,
    @b("darkMode")
    val darkMode: Int? = null,
    @b("fcmToken")
    val fcmToken: String? = null,
    @b("name")
    val name: String? = null,
    @b("email")
    val email: String? = null,
    @b("contactPhone")
    val contactPhone: String? = null,
    @b("countryId")
    val countryId: Int? = null,
    @b("isoCode")
    val isoCode: String? = null,
    @b("notificationStatus")
    val notificationStatus: Boolean? = null,
    @b("preferredLanguage")
    val preferredLanguage: Int? = null,
    @b("vibrationStatus")
    val vibrationStatus: Boolean? = null,
    @b("voiceAlarmStatus")
    val voiceAlarmStatus: Boolean? = null,
    @b("foreignAddress")
    val foreignAddress: String? = null
) {
    /**
     * Every field is optional here too, so an address can be sent with only some parts filled.
     */
    data class Address(
        @b("id")
        val id: Int? = null,
        @b("address")
        val address: String? = null,
        @b("city")
        val city: String? = null,
        @b("district")
        val district: String? = null,
        @b("isDefault")
        val isDefault: Boolean? = null,
        @b("landmark")
        val landmark: String? = null,
        @b("pin")
        val pin: String? = null,
        @b("state")
        val state: String? = null
    )
}
