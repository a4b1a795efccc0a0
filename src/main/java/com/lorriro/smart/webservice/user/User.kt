/*
 * Models a user profile as JSON that Gson maps through the @SerializedName keys, so renaming a
 * Kotlin property leaves the wire key unchanged. Each user record nests an optional Country
 * object, a list of VgUserAddress entries and a UserSettings value.
 */
package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName

/**
 * Every field except id is nullable, so readers must handle missing keys. The access and refresh
 * tokens travel in the same object as the profile data. Because copy() is shallow, a copied User
 * reuses the same userAddress ArrayList instance.
 */
data class User(
    @SerializedName("id")
    val id: Int,
    @SerializedName("preferredLanguage")
    val preferredLanguage: String?,
    @SerializedName("fullName")
    val fullName: String?,
    @SerializedName("countryCode")
    val countryCode: String?,
    @SerializedName("mobile")
    val mobile: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("alternateMobile")
    val alternateMobile: String?,
    @SerializedName("alternateCountryCode")
    val alternateCountryCode: String?,
    @SerializedName("socialId")
    val socialId: String?,
    @SerializedName("profileImageUrl")
    val profileImageUrl: String?,
    @SerializedName("mobileVerified")
    val mobileVerified: Boolean?,
    @SerializedName("alternateMobileVerified")
    val alternateMobileVerified: Boolean?,
    @SerializedName("emailVerified")
    val emailVerified: Boolean?,
    @SerializedName("fcmToken")
    val fcmToken: String?,
    @SerializedName("address")
    val address: String?,
    @SerializedName("country")
    val country: Country?,
    @SerializedName("isoCode")
    val isoCode: String?,
    @SerializedName("timeZoneId")
    val timeZoneId: String?,
    @SerializedName("timeZoneName")
    val timeZoneName: String?,
    @SerializedName("accessToken")
    val accessToken: String?,
    @SerializedName("refreshToken")
    val refreshToken: String?,
    @SerializedName("userAddress")
    val userAddress: ArrayList<VgUserAddress>?,
    @SerializedName("userSettings")
    val userSettings: UserSettings?,
    @SerializedName("modifiedDate")
    val modifiedDate: String?
) {
    // Unlike the outer fields, these properties are declared non-null. The nested countryCode sits
    // alongside the user's own top-level countryCode and isoCode.
    data class Country(
        @SerializedName("id")
        val id: Int,
        @SerializedName("countryName")
        val countryName: String,
        @SerializedName("isoAlpha2")
        val isoAlpha2: String,
        @SerializedName("isoAlpha3")
        val isoAlpha3: String,
        @SerializedName("countryCode")
        val countryCode: String
    )
}
