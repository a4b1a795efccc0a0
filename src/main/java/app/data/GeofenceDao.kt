/*
 * Declares suspending clear, insert, lookup and per-asset delete operations for Geofence records.
 */
package app.data

interface GeofenceDao {

    suspend fun deleteAll()

    suspend fun insert(geofence: Geofence)

    suspend fun getByUserAssetsId(userAssetsId: Int): Geofence?

    suspend fun deleteByUserAssetsId(userAssetsId: Int)

}
