/*
 * Gson model for a profile reply, plus mapping into the app's own VgUser and VgUserAddress types.
 * Gson fills ProfileData.user from the data key. convertToVgUser flattens that user, its country
 * and its settings into a single VgUser. userAddresses turns the user's address list into
 * VgUserAddress entries.
 */
package com.lorriro.smart.webservice.user

import app.data.VgUser
import app.data.VgUserAddress
import com.google.gson.annotations.SerializedName

data class ProfileResponse(
    @SerializedName("data")
    val profileData: ProfileData,

    @SerializedName("forceUpdate")
    val forceUpdate: Boolean,

    @SerializedName("message")
    val message: String,

    @SerializedName("recommendedUpdate")
    val recommendedUpdate: Boolean,

    @SerializedName("status")
    val status: Int
) {

    data class ProfileData(
        @SerializedName("user")
        val user: com.lorriro.smart.webservice.user.User
    )

    /**
     * Safe calls on country and userSettings let either one be absent; every field taken from them
     * then becomes null instead of throwing.
     */
    fun convertToVgUser() = VgUser(
        id = profileData.user.id,
        preferredLanguage = profileData.user.preferredLanguage,
        fullName = profileData.user.fullName,
        countryCode = profileData.user.country?.countryCode,
        mobile = profileData.user.mobile,
        email = profileData.user.email,
        alternateMobile = profileData.user.alternateMobile,
        alternateCountryCode = profileData.user.country?.countryCode,
        socialId = profileData.user.socialId,
        profileImageUrl = profileData.user.profileImageUrl,
        mobileVerified = profileData.user.mobileVerified,
        alternateMobileVerified = profileData.user.alternateMobileVerified,
        emailVerified = profileData.user.emailVerified,
        fcmToken = profileData.user.fcmToken,
        country = profileData.user.country?.countryName,
        countryId = profileData.user.country?.id,
        isoCode = profileData.user.country?.isoAlpha3,
        accessToken = profileData.user.accessToken,
        refreshToken = profileData.user.refreshToken,
        notificationStatus = profileData.user.userSettings?.notificationStatus,
        voiceAlarmStatus = profileData.user.userSettings?.voiceAlarmStatus,
        vibrationStatus = profileData.user.userSettings?.vibrationStatus,
        appLanguage = profileData.user.userSettings?.appLanguage,
        darkMode = profileData.user.userSettings?.darkMode,
        address = profileData.user.address
    )

    /**
     * This is a computed getter, so every read builds a fresh list. A null userAddress gives an
     * empty list, not null.
     */
    val userAddresses: ArrayList<VgUserAddress?> get() {
        val list = ArrayList<VgUserAddress?>()
        profileData.user.userAddress?.forEach {
            // Copies each address field by field and keeps the source order; for example, two
            // addresses in the reply give a list with two entries.
            list.add(
                VgUserAddress(
                    id = it.id,
                    address = it.address,
                    landmark = it.landmark,
                    city = it.city,
                    district = it.district,
                    state = it.state,
                    pin = it.pin,
                    isDefault = it.isDefault
                )
            )
        }

        return list
    }
}
