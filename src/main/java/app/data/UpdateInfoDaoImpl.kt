/*
 * Implements UpdateInfoDao over update_info_table. The insert runs InsertCallable16 in a Room
 * transaction. Both reads acquire a pooled zero-argument query and hand it to a callable that runs
 * it and releases it.
 */
package app.data

import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.CoroutinesRoom

class UpdateInfoDaoImpl(
    val database: RoomDatabase,
) : UpdateInfoDao {
    val insertAdapter = UpdateInfoInsertAdapter(database)

    init {
        // The delete-all statement is created but never kept or used.
        UpdateInfoDeleteAllAdapter(database)
    }

    override suspend fun insert(updateInfo: VgApiUpdateInfo) {
        CoroutinesRoom.execute(database, true, InsertCallable16(this, updateInfo))
    }

    override suspend fun getAll(): List<VgApiUpdateInfo> {
        val sql = "SELECT * FROM update_info_table"
        val statement = RoomSQLiteQuery.acquire(sql, 0)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), UpdateInfoListQuery(dao = this, query = statement))
    }

    override suspend fun count(): Int? {
        // COUNT(*) returns one row even for an empty table, so in that case this yields 0 rather
        // than null.
        val sql = "SELECT COUNT(*) FROM update_info_table"
        val statement = RoomSQLiteQuery.acquire(sql, 0)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), UpdateInfoCountQuery(dao = this, query = statement))
    }
}
