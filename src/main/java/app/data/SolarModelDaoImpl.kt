/*
 * Reads and writes solar_model_table rows as SolarModel objects through Room. The insert runs
 * inside a transaction through CoroutinesRoom.execute. getAll and count run outside a transaction
 * and carry a cancellation signal. Each read acquires a RoomSQLiteQuery and hands it to a Callable
 * that runs it. The cursor is closed and the query released in a finally block, so both are freed
 * even when reading a row fails.
 */
package app.data

import android.os.CancellationSignal
import app.util.CryptoMathUtils
import java.util.concurrent.Callable
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

/**
 * Implements SolarModelDao; both reads build their SQL here and pass it to androidx.room.util.query.
 */
class SolarModelDaoImpl(val database: RoomDatabase) :
    SolarModelDao {

    val insertAdapter = SolarModelInsertAdapter(database)

    init {
        SolarModelDeleteAll(database)
    }

    override suspend fun insert(vgdetailItem: SolarModel) {
        // The true argument runs the insert inside a transaction; the work itself is delegated to
        // InsertCallable3, which receives this DAO and the item.
        CoroutinesRoom.execute(database, true,
            InsertCallable3(this, vgdetailItem)
        )
    }

    override suspend fun getAll(
    ): List<SolarModel> {
        // Acquired with zero bind arguments because the SQL has no placeholders; the statement is
        // released in the finally block below.
        val statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM solar_model_table",
            0,
        )
        // false means no transaction; the fresh CancellationSignal lets Room abort the query when
        // the calling coroutine is cancelled.
        return CoroutinesRoom.execute(
            database,
            false,
            CancellationSignal(),
            object : Callable<List<SolarModel>> {
                override fun call(): List<SolarModel> {
                    val database = database
                    val statement = statement

                    val cursor = androidx.room.util.query(database, statement, false, null)

                    return try {

                        // Column positions are resolved by name once, before the loop, so each row
                        // is read by index.
                        val capacityIdIndex =
                            CryptoMathUtils.getColumnIndexOrThrow(cursor, "capacityId")
                        val phaseIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "phase")
                        val fromIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "from")
                        val toIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "to")
                        val modelIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "model")
                        val modelCapacityIndex =
                            CryptoMathUtils.getColumnIndexOrThrow(cursor, "modelCapacity")
                        val imageIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "image")
                        val manualIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "manual")

                        // Presized to the cursor's row count; an empty table yields an empty list
                        // rather than null.
                        val listResult = ArrayList<SolarModel>(cursor.count)

                        // The cursor starts before the first row, so moveToNext visits every row
                        // including the first.
                        while (cursor.moveToNext()) {

                            listResult.add(
                                SolarModel(
                                    capacityId = cursor.getInt(capacityIdIndex),
                                    phase = cursor.getInt(phaseIndex),
                                    from = cursor.getFloat(fromIndex),
                                    to = cursor.getFloat(toIndex),
                                    model = cursor.getString(
                                        modelIndex
                                    ),
                                    modelCapacity = cursor.getInt(modelCapacityIndex),
                                    image = cursor.getString(
                                        imageIndex
                                    ),
                                    manual = cursor.getString(
                                        manualIndex
                                    )
                                )
                            )
                        }
                        listResult
                    } finally {
                        // Runs even when a column lookup or getter throws, so the cursor and
                        // pooled statement are never left open.
                        cursor.close()
                        statement.release()
                    }
                }
            }
        )
    }

    override suspend fun count(
    ): Int {
        val statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "SELECT COUNT(*) FROM solar_model_table",
            0,
        )

        // A null result from the callable becomes 0, so callers of the non-null Int signature
        // always receive a number.
        return CoroutinesRoom.execute(
            database,
            false,
            CancellationSignal(),
            ScalarDaoIntCallable(this, statement)
        ) ?: 0
    }
}
