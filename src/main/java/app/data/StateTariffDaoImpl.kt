/*
 * Stores and reads StateTariff rows in state_tariff_table through Room. Inserting runs an INSERT
 * OR REPLACE adapter inside a transaction, binding the nine fields in column order. Listing and
 * counting each acquire a pooled statement and run it on a background dispatcher without a
 * transaction, then map the cursor. Each closes the cursor and releases the statement in a finally
 * block, so a failed read still frees both.
 */
package app.data

import android.database.Cursor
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

class StateTariffDaoImpl(
    val db: RoomDatabase
) : StateTariffDao {

    /**
     * Built once per DAO and reused by every insertStateTariff call.
     */
    val insertAdapter: StateTariffInsertAdapter = StateTariffInsertAdapter(db)

    init {
        StateTariffDeleteAll(db)
    }


    /**
     * Shared statement that removes every row from state_tariff_table.
     */
    class StateTariffDeleteAll(
        db: RoomDatabase
    ) : SharedSQLiteStatement(db) {
        override fun createQuery(): String {
            val query = "DELETE FROM state_tariff_table"
            return query
        }
    }

    class StateTariffInsertAdapter(
        db: RoomDatabase
    ) : EntityInsertionAdapter<StateTariff>(db) {

        /**
         * A row that clashes with an existing key replaces the old one instead of failing.
         */
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `state_tariff_table` (`id`,`state`,`unitBand1P`,`tarriffMin1P`,`tarriffMax1P`,`unitBand3P`,`tarriffMin3P`,`tarriffMax3P`,`irRadiation`) VALUES (?,?,?,?,?,?,?,?,?)"

        override fun bind(
            statement: SupportSQLiteStatement,
            value: StateTariff
        ) {
            // Only id and state are nullable; each is bound as SQL NULL when absent.
            if (value.id == null) {
                statement.bindNull(1)
            } else {
                statement.bindLong(1, value.id.toLong())
            }
            if (value.state == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, value.state)
            }
            // The seven Float fields are widened to Double because bindDouble is the statement's
            // floating-point binder. The float rounding carries into the column, so 0.1f is stored
            // as 0.10000000149011612.
            statement.bindDouble(3, value.unitBand1P.toDouble())
            statement.bindDouble(4, value.tarriffMin1P.toDouble())
            statement.bindDouble(5, value.tarriffMax1P.toDouble())
            statement.bindDouble(6, value.unitBand3P.toDouble())
            statement.bindDouble(7, value.tarriffMin3P.toDouble())
            statement.bindDouble(8, value.tarriffMax3P.toDouble())
            statement.bindDouble(9, value.irRadiation.toDouble())
        }
    }

    /**
     * Suspends until the insert finishes inside a Room transaction.
     */
    override suspend fun insertStateTariff(stateTariff: StateTariff): Unit = CoroutinesRoom.execute(db, true, {insertAdapter.insert(stateTariff)})

    /**
     * Returns every row in whatever order SQLite yields, since the query has no ORDER BY; an empty
     * table gives an empty list.
     */
    override suspend fun getAllStateTariffs(): List<StateTariff> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM state_tariff_table", 0)
        val _cancellationSignal: CancellationSignal? = CancellationSignal()
        // false means the read runs outside a transaction, on Room's query dispatcher.
        return CoroutinesRoom.execute(db, false, _cancellationSignal, object : Callable<List<StateTariff>> {
            public override fun call(): List<StateTariff> {
                val _cursor: Cursor = androidx.room.util.query(db, _statement, false, null)
                try {
                    // Column positions are resolved by name once, before the loop, so the SELECT *
                    // column order does not matter.
                    val _cursorIndexOfId: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfState: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "state")
                    val _cursorIndexOfUnitBand1P: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "unitBand1P")
                    val _cursorIndexOfTarriffMin1P: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "tarriffMin1P")
                    val _cursorIndexOfTarriffMax1P: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "tarriffMax1P")
                    val _cursorIndexOfUnitBand3P: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "unitBand3P")
                    val _cursorIndexOfTarriffMin3P: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "tarriffMin3P")
                    val _cursorIndexOfTarriffMax3P: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "tarriffMax3P")
                    val _cursorIndexOfIrRadiation: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "irRadiation")
                    val _result: ArrayList<StateTariff> = ArrayList<StateTariff>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: StateTariff
                        // id and state keep NULL as null; the float columns are read straight with
                        // getFloat and have no null branch.
                        val _tmpId: Int?
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId)
                        }
                        val _tmpState: String?
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null
                        } else {
                            _tmpState = _cursor.getString(_cursorIndexOfState)
                        }
                        val _tmpUnitBand1P: Float
                        _tmpUnitBand1P = _cursor.getFloat(_cursorIndexOfUnitBand1P)
                        val _tmpTarriffMin1P: Float
                        _tmpTarriffMin1P = _cursor.getFloat(_cursorIndexOfTarriffMin1P)
                        val _tmpTarriffMax1P: Float
                        _tmpTarriffMax1P = _cursor.getFloat(_cursorIndexOfTarriffMax1P)
                        val _tmpUnitBand3P: Float
                        _tmpUnitBand3P = _cursor.getFloat(_cursorIndexOfUnitBand3P)
                        val _tmpTarriffMin3P: Float
                        _tmpTarriffMin3P = _cursor.getFloat(_cursorIndexOfTarriffMin3P)
                        val _tmpTarriffMax3P: Float
                        _tmpTarriffMax3P = _cursor.getFloat(_cursorIndexOfTarriffMax3P)
                        val _tmpIrRadiation: Float
                        // Reading back as Float narrows the stored double, so a value written by
                        // this DAO comes back as the same Float that was inserted.
                        _tmpIrRadiation = _cursor.getFloat(_cursorIndexOfIrRadiation)
                        _item = StateTariff(_tmpId,_tmpState,_tmpUnitBand1P,_tmpTarriffMin1P,_tmpTarriffMax1P,_tmpUnitBand3P,_tmpTarriffMin3P,_tmpTarriffMax3P,_tmpIrRadiation)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // Runs on success and on exception, so the cursor is closed and the statement
                    // returned to Room's pool either way.
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * Unlike the country count, this returns 0 rather than null when the query yields no row or a
     * NULL value.
     */
    override suspend fun countStateTariffs(): Int {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM state_tariff_table", 0)
        val _cancellationSignal: CancellationSignal? = CancellationSignal()
        return CoroutinesRoom.execute(db, false, _cancellationSignal, object : Callable<Int> {
            public override fun call(): Int {
                val _cursor: Cursor = androidx.room.util.query(db, _statement, false, null)
                try {
                    val _result: Int
                    if (_cursor.moveToFirst()) {
                        val _tmp: Int
                        if (_cursor.isNull(0)) {
                            _tmp = 0
                        } else {
                            _tmp = _cursor.getInt(0)
                        }
                        _result = _tmp
                    } else {
                        _result = 0
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }
}
