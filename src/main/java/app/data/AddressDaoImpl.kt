/*
 * Implements AddressDao for address_table with Room. Each suspend method wraps its SQL in a
 * Callable and passes it to CoroutinesRoom.execute, which suspends the caller while Room runs it.
 * Writes pass true for the transaction flag. Reads pass false with a new CancellationSignal.
 * Insert and delete statements are built once per DAO from the shared RoomDatabase; each call
 * acquires one and releases it in a finally block so the next call can reuse it. Reads acquire a
 * RoomSQLiteQuery and release it only after the cursor is closed.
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

class AddressDaoImpl(
    val database: RoomDatabase
) : AddressDao {

    /**
     * Binds a VgUserAddress to the eight placeholders in column order. INSERT OR REPLACE means an
     * entity whose id already exists overwrites that row instead of failing.
     */
    val insertionAdapter = object : EntityInsertionAdapter<VgUserAddress>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `address_table` (`id`,`address`,`landmark`,`city`,`district`,`state`,`pin`,`isDefault`) VALUES (?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: VgUserAddress) {
            // id is bound with no null check, so it is the one column the entity always supplies.
            statement.bindLong(1, entity.id.toLong())

            // Each nullable text column binds SQL NULL instead of a string when its field is null,
            // so getAll reads it back as null.
            if (entity.address != null) statement.bindString(2, entity.address)
            else statement.bindNull(2)

            if (entity.landmark != null) statement.bindString(3, entity.landmark)
            else statement.bindNull(3)

            if (entity.city != null) statement.bindString(4, entity.city)
            else statement.bindNull(4)

            if (entity.district != null) statement.bindString(5, entity.district)
            else statement.bindNull(5)

            if (entity.state != null) statement.bindString(6, entity.state)
            else statement.bindNull(6)

            if (entity.pin != null) statement.bindString(7, entity.pin)
            else statement.bindNull(7)

            // isDefault is a nullable Boolean stored as an integer: true becomes 1, false becomes
            // 0, and null stays NULL, so three states are kept on disk.
            val flag = entity.isDefault?.let { if (it) 1 else 0 }
            if (flag == null) statement.bindNull(8) else statement.bindLong(8, flag.toLong())
        }
    }

    /**
     * This statement is shared across calls, so every acquire must be paired with a release.
     */
    val deleteAllAdapter = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM address_table"
    }

    /**
     * The single placeholder is bound to the caller's id on each acquire.
     */
    val deleteByIdAdapter = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM address_table WHERE id = ?"
    }

    @Suppress("unused")
    private val setDefaultAdapter = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "UPDATE address_table SET isDefault = (id = ?)"
    }

    override suspend fun deleteAll() {
        CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            override fun call() {
                // The statement is acquired before the transaction and released after
                // endTransaction in finally, so it goes back to the pool even if the delete
                // throws. If setTransactionSuccessful is not reached, endTransaction rolls the
                // delete back.
                val statement = deleteAllAdapter.acquire()
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                    deleteAllAdapter.release(statement)
                }
            }
        })
    }

    /**
     * Reads every row with no arguments, so the query has 0 bind slots.
     */
    override suspend fun getAll(): List<VgUserAddress> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM address_table", 0)
        return CoroutinesRoom.execute(
            database,
            false,
            CancellationSignal(),
            object : Callable<List<VgUserAddress>> {
                override fun call(): List<VgUserAddress> {
                    val c = androidx.room.util.query(database, query, false, null)
                    try {
                        val idIdx = CryptoMathUtils.getColumnIndexOrThrow(c, "id")
                        val addrIdx = CryptoMathUtils.getColumnIndexOrThrow(c, "address")
                        val landIdx = CryptoMathUtils.getColumnIndexOrThrow(c, "landmark")
                        val cityIdx = CryptoMathUtils.getColumnIndexOrThrow(c, "city")
                        val distIdx = CryptoMathUtils.getColumnIndexOrThrow(c, "district")
                        val stateIdx = CryptoMathUtils.getColumnIndexOrThrow(c, "state")
                        val pinIdx = CryptoMathUtils.getColumnIndexOrThrow(c, "pin")
                        // Column indices are looked up once by name before the loop, so each row
                        // is read by position and the result does not depend on the column order
                        // of SELECT *.
                        val defIdx = CryptoMathUtils.getColumnIndexOrThrow(c, "isDefault")

                        // The list is sized to the row count up front. An empty table gives an
                        // empty list, not null.
                        val list = ArrayList<VgUserAddress>(c.getCount())
                        while (c.moveToNext()) {
                            val id = c.getInt(idIdx)
                            val address = if (c.isNull(addrIdx)) null else c.getString(addrIdx)
                            val landmark = if (c.isNull(landIdx)) null else c.getString(landIdx)
                            val city = if (c.isNull(cityIdx)) null else c.getString(cityIdx)
                            val district = if (c.isNull(distIdx)) null else c.getString(distIdx)
                            val state = if (c.isNull(stateIdx)) null else c.getString(stateIdx)
                            val pin = if (c.isNull(pinIdx)) null else c.getString(pinIdx)
                            // Reverses the binding: NULL stays null and any nonzero integer reads
                            // as true, for example 1 gives true and 0 gives false.
                            val isDefault = if (c.isNull(defIdx)) null else c.getInt(defIdx) != 0

                            list.add(
                                VgUserAddress(id, address, landmark, city, district, state, pin, isDefault)
                            )
                        }
                        return list
                    } finally {
                        // The cursor is closed before the query is released, and both happen in
                        // finally even if mapping a row throws.
                        c.close()
                        query.release()
                    }
                }
            }
        )
    }

    /**
     * The Int? result type comes from AddressCountCallable, which receives this DAO and the
     * acquired query.
     */
    override suspend fun count(): Int? {
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM address_table", 0)
        return CoroutinesRoom.execute(
            database,
            false,
            CancellationSignal(),
            AddressCountCallable(this, query)
        )
    }

    /**
     * Runs as a write with the transaction flag set. InsertCallable receives this DAO along with
     * the entity.
     */
    override suspend fun insert(address: VgUserAddress) {
        CoroutinesRoom.execute(database, true, InsertCallable(this, address))
    }

    override suspend fun deleteById(id: Int) {
        CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            override fun call() {
                val stmt = deleteByIdAdapter.acquire()
                // An id that matches no row deletes nothing; executeUpdateDelete simply affects
                // zero rows.
                stmt.bindLong(1, id.toLong())
                database.beginTransaction()
                try {
                    stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                    deleteByIdAdapter.release(stmt)
                }
            }
        })
    }
}
