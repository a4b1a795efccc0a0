/*
 * Holds a user's profile, contact numbers, verification flags, tokens and app settings; only id is
 * non-null. The settings and several profile fields are var, so they change in place, and because
 * the data class hashes every field, changing one changes hashCode and equals results.
 */
package app.data

data class VgUser(
    val id: Int,
    var preferredLanguage: String?,
    var fullName: String?,
    var countryCode: String?,
    val mobile: String?,
    val email: String?,
    val alternateMobile: String?,
    var alternateCountryCode: String?,
    val socialId: String?,
    val profileImageUrl: String?,
    val mobileVerified: Boolean?,
    val alternateMobileVerified: Boolean?,
    val emailVerified: Boolean?,
    val fcmToken: String?,
    var country: String?,
    val countryId: Int?,
    var isoCode: String?,
    val accessToken: String?,
    val refreshToken: String?,
    var notificationStatus: String?,
    var voiceAlarmStatus: String?,
    var vibrationStatus: String?,
    var appLanguage: String?,
    var darkMode: String?,
    var address: String?
)
