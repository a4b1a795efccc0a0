/*
 * Reads every row of an update_info_table query into VgApiUpdateInfo objects, in cursor order. The
 * cursor is closed and the pooled query released in finally, whether the read succeeds or throws.
 */
package app.data

import androidx.room.RoomSQLiteQuery
import app.util.CryptoMathUtils
import java.util.concurrent.Callable

class UpdateInfoListQuery(
    val dao: UpdateInfoDaoImpl,
    val query: RoomSQLiteQuery,
) : Callable<List<VgApiUpdateInfo>> {
    override fun call(): List<VgApiUpdateInfo> {
        val cursor = androidx.room.util.query(dao.database, query, false, null)
        try {
            val apiIdIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "apiId")
            val lastUpdatedTimeIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "lastUpdatedTime")
            // The list is presized to the row count. An empty table skips the loop and gives an
            // empty list.
            val results = ArrayList<VgApiUpdateInfo>(cursor.count)
            while (cursor.moveToNext()) {
                val apiId = cursor.getInt(apiIdIndex)
                val lastUpdatedTime = if (cursor.isNull(lastUpdatedTimeIndex)) null else cursor.getString(lastUpdatedTimeIndex)
                results.add(VgApiUpdateInfo(apiId = apiId, lastUpdatedTime = lastUpdatedTime!!))
            }
            return results
        } finally {
            cursor.close()
            query.release()
        }
    }
}
