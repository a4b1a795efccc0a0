package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName as b

/**
 * All five settings, on/off flags included, are required non-null Strings.
 */
data class UserSettings(

    @b("notificationStatus")
    val notificationStatus: String,
    @b("voiceAlarmStatus")
    val voiceAlarmStatus: String,
    @b("vibrationStatus")
    val vibrationStatus: String,
    @b("appLanguage")
    val appLanguage: String,
    @b("darkMode")
    val darkMode: String
)
