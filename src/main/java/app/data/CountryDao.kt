/*
 * Declares suspending country operations: save takes a VgCountry, getAll returns CountryTimeZone
 * entries, and count may return null.
 */
package app.data

interface CountryDao {

    suspend fun save(country: VgCountry)

    suspend fun getAll(): List<CountryTimeZone>

    suspend fun count(): Int?
}
