/*
 * Implements GeofenceDao over Room for geofence_table. Each write passes a callable that takes
 * this DAO to CoroutinesRoom.execute with inTransaction set. The lookup binds the asset id into a
 * pooled query, which GeofenceQuery runs and then releases.
 */
package app.data

import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.CoroutinesRoom

class GeofenceDaoImpl(
    val database: RoomDatabase,
) : GeofenceDao {
    val insertAdapter = GeofenceInsertAdapter(database)
    val deleteAllAdapter = GeofenceDeleteAllAdapter(database)
    val deleteByAssetAdapter = GeofenceDeleteByAssetAdapter(database)

    override suspend fun insert(geofence: Geofence) { CoroutinesRoom.execute(database, true, InsertCallable15(this, geofence)) }

    override suspend fun deleteByUserAssetsId(userAssetsId: Int) {
        CoroutinesRoom.execute(database, true, BindIntCallable(this, userAssetsId)) }

    override suspend fun deleteAll() { CoroutinesRoom.execute(database, true, ClearCallable7(this)) }

    override suspend fun getByUserAssetsId(userAssetsId: Int): Geofence? {
        val sql = "SELECT * FROM geofence_table WHERE userAssetsId = ?"
        // Acquired from Room's query pool with one argument slot. GeofenceQuery releases it after
        // reading, so this method must not use it once execute returns.
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        statement.bindLong(1, userAssetsId.toLong())
        return CoroutinesRoom.execute(database, false, CancellationSignal(), GeofenceQuery(dao = this, query = statement))
    }

}
