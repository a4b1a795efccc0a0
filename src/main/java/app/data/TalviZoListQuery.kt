/*
 * Turns the cursor of a retro_switch_table query into a list of TalviZo for TalviZoDaoImpl. Column
 * positions are resolved by name once, and then each row is read by index. The cursor is closed
 * and the pooled query released in finally. Each instance therefore serves a single call, after
 * which its query belongs back to Room's pool.
 */
package app.data

import androidx.room.RoomSQLiteQuery
import app.util.CryptoMathUtils
import java.util.concurrent.Callable

/**
 * Maps every cursor row to a TalviZo in cursor order. getRetroSwitches asks for ascending
 * switchId.
 */
class TalviZoListQuery(
    val dao: TalviZoDaoImpl,
    val query: RoomSQLiteQuery,
) : Callable<List<TalviZo>> {
    override fun call(): List<TalviZo> {
        val cursor = androidx.room.util.query(dao.database, query, false, null)
        try {
            // Indexes are resolved before the loop, so each row costs only positional reads and no
            // name lookups.
            val userAssetsIdIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "userAssetsId")
            val idIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "id")
            val switchIdIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "switchId")
            val switchNickNameIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "switchNickName")
            val switchIconIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "switchIcon")
            // cursor.count presizes the list. An empty result skips the loop and returns an empty
            // list, never null.
            val results = ArrayList<TalviZo>(cursor.count)
            while (cursor.moveToNext()) {
                // Every TalviZo field is nullable, so each SQL NULL is kept as null instead of
                // becoming a default value.
                val userAssetsId = if (cursor.isNull(userAssetsIdIndex)) null else cursor.getInt(userAssetsIdIndex)
                val id = if (cursor.isNull(idIndex)) null else cursor.getInt(idIndex)
                val switchId = if (cursor.isNull(switchIdIndex)) null else cursor.getInt(switchIdIndex)
                val switchNickName = if (cursor.isNull(switchNickNameIndex)) null else cursor.getString(switchNickNameIndex)
                val switchIcon = if (cursor.isNull(switchIconIndex)) null else cursor.getInt(switchIconIndex)
                results.add(
                    TalviZo(
                        userAssetsId = userAssetsId,
                        id = id,
                        switchId = switchId,
                        switchNickName = switchNickName,
                        switchIcon = switchIcon,
                    ),
                )
            }
            return results
        } finally {
            cursor.close()
            query.release()
        }
    }
}
