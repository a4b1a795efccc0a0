/*
 * Non-null time zone entry for a country; it implements java.io.Serializable for Java
 * serialization.
 */
package app.data

import java.io.Serializable

data class VgTimeZone(
    val countryId: Int,
    val timeZoneId: Int,
    val timeZone: String,
    val gmtOffset: String,
    val timeZoneCode: String
) : Serializable
