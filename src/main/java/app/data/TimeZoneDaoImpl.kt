/*
 * Implements TimeZoneDao on a RoomDatabase, holding an insert adapter and a delete-all statement.
 * Inserts go to InsertCallable14, which Room runs on its transaction dispatcher.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.CoroutinesRoom

class TimeZoneDaoImpl(val __db: RoomDatabase) : TimeZoneDao {

    val __insertAdapterOfTimeZoneEntity = TimeZoneInsertAdapter(__db)

    private val __preparedStmtOfDeleteAll: SharedSQLiteStatement = TimeZoneDeleteAllStatement(__db)


    override suspend fun insert(timeZoneEntity: VgTimeZone) {
        CoroutinesRoom.execute(__db, true, InsertCallable14(this, timeZoneEntity))
    }

}
