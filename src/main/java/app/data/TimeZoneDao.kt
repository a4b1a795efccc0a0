/*
 * Declares a single suspending insert for VgTimeZone rows.
 */
package app.data

interface TimeZoneDao {
    suspend fun insert(timeZoneEntity: VgTimeZone)
}
