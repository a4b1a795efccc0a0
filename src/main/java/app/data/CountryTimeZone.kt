/*
 * Pairs one country with the time zones whose countryId matches it.
 */
package app.data

data class CountryTimeZone(
    val country: VgCountry,
    val vgTimeZones: List<VgTimeZone>
)
