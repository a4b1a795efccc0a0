/*
 * Stores and reads battery brands in battery_brands_table through Room, using the same pattern as
 * the address DAO. Reads acquire a RoomSQLiteQuery, run it through CoroutinesRoom.execute with a
 * CancellationSignal, and release it after closing the cursor. The insert passes this DAO and the
 * brand to InsertCallable2, which runs as a write with the transaction flag set. Shared statements
 * are tied to the RoomDatabase passed to the constructor.
 */
package app.data

import android.os.CancellationSignal
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.util.CryptoMathUtils
import java.util.ArrayList
import java.util.concurrent.Callable
import androidx.room.CoroutinesRoom

class BatteryBrandDaoImpl(
    val database: RoomDatabase
) : BatteryBrandDao {

    val insertionAdapter = object : EntityInsertionAdapter<BatteryBrand>(database) {
        // INSERT OR REPLACE means a brandId that already exists overwrites the stored name instead
        // of raising a conflict.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `battery_brands_table` (`brandId`,`brandName`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, value: BatteryBrand) {
            statement.bindLong(1, value.brandId.toLong())
            // A null brandName is stored as SQL NULL instead of a string.
            if (value.brandName == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, value.brandName)
            }
        }
    }

    private val deleteAllAdapter = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM battery_brands_table"
    }

    override suspend fun getAllBrands(): List<BatteryBrand> {
        val roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM battery_brands_table", 0)
        return CoroutinesRoom.execute(
            database,
            false,
            CancellationSignal(),
            object : Callable<List<BatteryBrand>> {
                override fun call(): List<BatteryBrand> {
                    val cursor = androidx.room.util.query(database, roomSQLiteQuery, false, null)
                    try {
                        // Both column indices are resolved once by name before iterating, so rows
                        // are read by position inside the loop.
                        val idIdx = CryptoMathUtils.getColumnIndexOrThrow(cursor, "brandId")
                        val nameIdx = CryptoMathUtils.getColumnIndexOrThrow(cursor, "brandName")
                        // The list is presized to the cursor's row count. An empty table returns
                        // an empty list.
                        val result = ArrayList<BatteryBrand>(cursor.count)

                        while (cursor.moveToNext()) {
                            val id = cursor.getInt(idIdx)
                            val name = if (cursor.isNull(nameIdx)) null else cursor.getString(nameIdx)
                            result.add(BatteryBrand(id, name!!))
                        }
                        return result
                    } finally {
                        // The cursor is closed before the pooled query is released, in finally so
                        // both run even when mapping fails.
                        cursor.close()
                        roomSQLiteQuery.release()
                    }
                }
            }
        )
    }

    /**
     * Counts the rows in battery_brands_table; the nullable result comes from
     * BatteryBrandCountCallable.
     */
    override suspend fun countBrands(): Int? {
        // COUNT(*) takes no parameters, hence 0 bind slots. BatteryBrandCountCallable receives
        // this DAO and the query and produces the nullable Int.
        val statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM battery_brands_table", 0)
        return CoroutinesRoom.execute(
            database,
            false,
            CancellationSignal(),
            BatteryBrandCountCallable(this, statement)
        )
    }

    override suspend fun insertBrand(brand: BatteryBrand) {
        // The true flag runs the insert as a write transaction inside CoroutinesRoom.execute.
        CoroutinesRoom.execute(database, true, InsertCallable2(this, brand))
    }
}
