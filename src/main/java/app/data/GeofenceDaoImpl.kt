package app.data

import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import kotlin.jvm.internal.j_2

/**
 * DAO for geofence_table. Its write statements are built once per DAO instance and reused by every
 * call, rather than rebuilt for each write.
 */
class GeofenceDaoImpl(
    val database: RoomDatabase,
) : GeofenceDao {
    val insertAdapter = GeofenceInsertAdapter(database)
    val deleteAllAdapter = GeofenceDeleteAllAdapter(database)
    val deleteByAssetAdapter = GeofenceDeleteByAssetAdapter(database)

    override suspend fun insert(geofence: Geofence): Any = j_2.g(database, GeofenceInsertCallable(this, geofence))

    override suspend fun deleteByUserAssetsId(userAssetsId: Int): Any =
        j_2.g(database, GeofenceDeleteByAssetCallable(this, userAssetsId))

    override suspend fun deleteAll(): Any = j_2.g(database, GeofenceDeleteAllCallable(this))

    /**
     * Binds the asset id to the single placeholder. GeofenceQuery maps the first matching row and
     * releases the statement, so no match gives null.
     */
    override suspend fun getByUserAssetsId(userAssetsId: Int): Geofence? {
        val sql = "SELECT * FROM geofence_table WHERE userAssetsId = ?"
        val statement = RoomSQLiteQuery.v(1, sql)
        statement.bindLong(1, userAssetsId.toLong())
        return j_2.h(database, false, CancellationSignal(), GeofenceQuery(dao = this, query = statement))
    }

}
