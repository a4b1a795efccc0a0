/*
 * Country record with id, name, code and two iso fields; it is Serializable so instances can be
 * passed in serialized form.
 */
package app.data

import java.io.Serializable

data class VgCountry(
    val countryId: Int,
    val countryName: String,
    val countryCode: String,
    val isoAlpha2: String,
    val isoAlpha3: String
) : Serializable
