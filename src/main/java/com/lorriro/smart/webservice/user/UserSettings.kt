/*
 * Carries a user's settings between the app and the web service as JSON through Gson.
 */
package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName

/**
 * All five values, dark mode included, are kept as strings.
 */
data class UserSettings(

    @SerializedName("notificationStatus")
    val notificationStatus: String,
    @SerializedName("voiceAlarmStatus")
    val voiceAlarmStatus: String,
    @SerializedName("vibrationStatus")
    val vibrationStatus: String,
    @SerializedName("appLanguage")
    val appLanguage: String,
    @SerializedName("darkMode")
    val darkMode: String
)
