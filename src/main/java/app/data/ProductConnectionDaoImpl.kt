/*
 * Implements ProductConnectionDao over Room for the product_connection table. Every method runs
 * its work through CoroutinesRoom.execute: writes run with inTransaction set, and reads go through
 * the query path with a CancellationSignal. Each read acquires a pooled RoomSQLiteQuery, binds the
 * asset id, and releases the query together with the cursor in a finally block. Each acquired
 * query therefore serves exactly one execute call. The write statements come from the adapter
 * fields, which are built once per DAO and shared across calls.
 */
package app.data

import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.util.CryptoMathUtils
import java.util.concurrent.Callable
import androidx.room.CoroutinesRoom

class ProductConnectionDaoImpl(
    val database: RoomDatabase,
) : ProductConnectionDao {
    val insertAdapter = ProductConnectionInsertAdapter(database)
    val deleteByAssetAdapter = ProductConnectionDeleteByAssetAdapter(database)
    val deleteAllAdapter = ProductConnectionDeleteAllAdapter(database)

    override suspend fun insertConnection(connection: ProductConnection) {
        // Runs the insert inside its own begin/end pair, nested in the transaction that execute
        // opens. If insert throws, setTransactionSuccessful is skipped and endTransaction rolls
        // the insert back.
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                insertAdapter.insert(connection)
                database.setTransactionSuccessful()
                Unit
            } finally {
                database.endTransaction()
            }
        })
    }

    override suspend fun getConnection(userAssetsId: Int): ProductConnection? {
        val sql = "SELECT * FROM product_connection WHERE userAssetsId = ?"
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        statement.bindLong(1, userAssetsId.toLong())
        return CoroutinesRoom.execute(
            database,
            false,
            CancellationSignal(),
            Callable {
                val cursor = androidx.room.util.query(database, statement, false, null)
                try {
                    val userAssetsIdIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "userAssetsId")
                    val connectivityOptionIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "connectivityOption")
                    // Only the first row is mapped. A NULL connectivityOption stays null, while
                    // userAssetsId is read directly with getInt.
                    return@Callable if (cursor.moveToFirst()) {
                        ProductConnection(
                            userAssetsId = cursor.getInt(userAssetsIdIndex),
                            connectivityOption = if (cursor.isNull(connectivityOptionIndex)) {
                                null
                            } else {
                                cursor.getInt(connectivityOptionIndex)
                            },
                        )
                    } else {
                        null
                    }
                } finally {
                    cursor.close()
                    statement.release()
                }
            },
        )
    }

    override suspend fun isConnectivityEnabled(userAssetsId: Int): Boolean {
        val sql = "SELECT COUNT(*) FROM product_connection WHERE userAssetsId = ?"
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        statement.bindLong(1, userAssetsId.toLong())
        // COUNT(*) always yields one row, so the callable gives true for a non-zero count and
        // false for zero. Comparing with true turns a null result into false. Example: two rows
        // for asset 5 give a count of 2, which returns true.
        return true == CoroutinesRoom.execute(
            database,
            false,
            CancellationSignal(),
            Callable {
                val cursor = androidx.room.util.query(database, statement, false, null)
                try {
                    if (cursor.moveToFirst()) {
                        val result = if (cursor.isNull(0)) null else cursor.getInt(0)
                        result?.let { it != 0 }
                    } else {
                        null
                    }
                } finally {
                    cursor.close()
                    statement.release()
                }
            },
        )
    }

    override suspend fun deleteConnection(userAssetsId: Int) {
        CoroutinesRoom.execute(database, true, Callable {
            // The shared statement is acquired before the transaction and released in finally
            // after the transaction ends. It therefore returns to the adapter even when the delete
            // throws.
            val statement = deleteByAssetAdapter.acquire()
            statement.bindLong(1, userAssetsId.toLong())
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                database.setTransactionSuccessful()
                Unit
            } finally {
                database.endTransaction()
                deleteByAssetAdapter.release(statement)
            }
        })
    }

    override suspend fun deleteAll() {
        CoroutinesRoom.execute(database, true, ClearCallable6(this))
    }

}
