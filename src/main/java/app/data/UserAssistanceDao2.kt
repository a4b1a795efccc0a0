package app.data

/**
 * save takes a VgCountry, while getAll returns CountryTimeZone rather than VgCountry.
 */
interface UserAssistanceDao2 {

    suspend fun save(course: VgCountry)

    suspend fun getAll(): List<CountryTimeZone>

    suspend fun clear(): Int?
}
