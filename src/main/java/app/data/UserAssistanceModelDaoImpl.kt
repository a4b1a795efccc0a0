/*
 * Saves UserAssistanceModel rows and fetches those of one category through Room. saveModel runs an
 * INSERT OR REPLACE adapter in a transaction. fetchModels binds the category id into a pooled
 * query and hands it to UserAssistanceQueryCallable, which reads the rows and releases the
 * statement.
 */
package app.data

import android.os.CancellationSignal
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.CoroutinesRoom

class UserAssistanceModelDaoImpl(
    val db: RoomDatabase
) : UserAssistanceModelDao {

    /**
     * Created once and shared by every saveModel call.
     */
    val insertAdapter: UserAssistanceInsertAdapter = UserAssistanceInsertAdapter(db)
    init{
        UserAssistanceDeleteAll(db)
    }

    override suspend fun saveModel(
        model: UserAssistanceModel
    ): Unit = CoroutinesRoom.execute(db, true, {
        insertAdapter.insert(model) })

    /**
     * Only rows whose categoryId equals the argument are returned; rows with a NULL categoryId
     * never match =, so they are never returned.
     */
    override suspend fun fetchModels(categoryId: Int): List<UserAssistanceModel> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM user_assistance_model_table where categoryId=?", 1)
        var _argIndex: Int = 1
        // The single placeholder is bound here, before the statement is passed on, because the
        // callable only runs it.
        _statement.bindLong(_argIndex,categoryId.toLong())
        val _cancellationSignal: CancellationSignal? = CancellationSignal()
        return CoroutinesRoom.execute(db, false, _cancellationSignal, UserAssistanceQueryCallable(this, _statement))
    }

    class UserAssistanceInsertAdapter(
        db: RoomDatabase
    ) : EntityInsertionAdapter<UserAssistanceModel>(db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `user_assistance_model_table` (`modelId`,`categoryId`,`modelName`,`modelUrl`) VALUES (?,?,?,?)"

        /**
         * Binds in the column order of createQuery: modelId, categoryId, modelName, modelUrl, each
         * as SQL NULL when absent.
         */
        override fun bind(
            statement: SupportSQLiteStatement,
            value: UserAssistanceModel
        ) {
            if (value.modelId == null) {
                statement.bindNull(1)
            } else {
                statement.bindLong(1,value.modelId.toLong())
            }
            if (value.categoryId == null) {
                statement.bindNull(2)
            } else {
                statement.bindLong(2,value.categoryId.toLong())
            }
            if (value.modelName == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3,value.modelName)
            }
            if (value.modelUrl == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4,value.modelUrl)
            }
        }
    }

    /**
     * Shared statement that deletes every row of user_assistance_model_table.
     */
    class UserAssistanceDeleteAll(
        db: RoomDatabase
    ) : SharedSQLiteStatement(db) {
        override fun createQuery(): String {
            val query = "DELETE FROM user_assistance_model_table"
            return query
        }
    }
}
