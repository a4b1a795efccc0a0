/*
 * Implements TalviZoDao over retro_switch_table, handing each method's work to
 * CoroutinesRoom.execute, with writes run in a transaction. The two updates acquire a shared
 * statement from their adapter field, bind it, execute it between begin and end transaction calls,
 * and release it in finally. The list read binds the asset id into a pooled query, which
 * TalviZoListQuery runs and then releases.
 */
package app.data

import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable
import androidx.room.CoroutinesRoom

class TalviZoDaoImpl(
    val database: RoomDatabase,
) : TalviZoDao {
    val insertAdapter = TalviZoInsertAdapter(database)
    val deleteAllAdapter = TalviZoDeleteAllAdapter(database)
    val updateIconAdapter = TalviZoUpdateIconAdapter(database)
    val updateNicknameAdapter = TalviZoUpdateNicknameAdapter(database)

    override suspend fun insert(talviZo: TalviZo) {
        CoroutinesRoom.execute(database, true, InsertCallable17(this, talviZo))
    }

    override suspend fun getRetroSwitches(userAssetsId: Int): List<TalviZo> {
        val sql = "SELECT * FROM retro_switch_table  WHERE userAssetsId = ? ORDER BY  switchId ASC"
        // Has one argument slot. The query object goes back to Room's pool when TalviZoListQuery
        // finishes, so this method must not touch it afterwards.
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        statement.bindLong(1, userAssetsId.toLong())
        return CoroutinesRoom.execute(database, false, CancellationSignal(), TalviZoListQuery(dao = this, query = statement))
    }

    override suspend fun deleteAll() {
        CoroutinesRoom.execute(database, true, ClearCallable8(this))
    }

    override suspend fun updateSwitchIcon(
        userAssetsId: Int,
        switchId: Int,
        switchIcon: Int,
    ) {
        CoroutinesRoom.execute(database, true, Callable {
            val statement = updateIconAdapter.acquire()
            // Bind order follows the UPDATE text: slot 1 is the new icon, slot 2 the switchId,
            // slot 3 the userAssetsId. Every row matching both ids is changed. When none match,
            // nothing is written and no row is inserted.
            statement.bindLong(1, switchIcon.toLong())
            statement.bindLong(2, switchId.toLong())
            statement.bindLong(3, userAssetsId.toLong())
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                database.setTransactionSuccessful()
                Unit
            } finally {
                database.endTransaction()
                updateIconAdapter.release(statement)
            }
        })
    }

    override suspend fun updateSwitchNickname(
        userAssetsId: Int,
        switchId: Int,
        switchNickName: String,
    ) {
        CoroutinesRoom.execute(database, true, Callable {
            val statement = updateNicknameAdapter.acquire()
            // Uses the same argument layout as the icon update, with the nickname bound as text in
            // slot 1.
            switchNickName?.let { statement.bindString(1, it) } ?: statement.bindNull(1)
            statement.bindLong(2, switchId.toLong())
            statement.bindLong(3, userAssetsId.toLong())
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                database.setTransactionSuccessful()
                Unit
            } finally {
                database.endTransaction()
                updateNicknameAdapter.release(statement)
            }
        })
    }

}
