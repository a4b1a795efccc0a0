/*
 * Reads and writes country rows through Room and returns each country together with its time
 * zones. Saving goes through an insert adapter that binds a VgCountry's five fields into an INSERT
 * OR REPLACE. Reading all countries runs inside one transaction. A first pass over the country
 * cursor collects the ids into a LongSparseArray of empty lists. A helper then fills those lists
 * from time_zone_table in batches of at most 999 ids, and a second pass builds CountryTimeZone
 * objects around the filled lists. Counting is handed to CountryCountCallable.
 */
package app.data

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.collection.LongSparseArray
import androidx.room.util.appendPlaceholders
import app.util.CryptoMathUtils
import java.util.ArrayList
import java.util.concurrent.Callable
import androidx.room.CoroutinesRoom

class CountryDaoImpl(
    val db: RoomDatabase
) : CountryDao {

    /**
     * Created once with the DAO and reused by every save call.
     */
    val insertAdapter: CountryInsertAdapter = CountryInsertAdapter(db)
    init{
        CountryDeleteAll(db)
    }

    class CountryInsertAdapter(
        db: RoomDatabase
    ) : EntityInsertionAdapter<VgCountry>(db) {
        /**
         * OR REPLACE means a new row that clashes with an existing key overwrites it instead of
         * failing.
         */
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `country_table` (`countryId`,`countryName`,`countryCode`,`isoAlpha2`,`isoAlpha3`) VALUES (?,?,?,?,?)"

        /**
         * Parameter indexes are 1-based and follow the column order in createQuery; each nullable
         * text field is bound as SQL NULL when absent.
         */
        override fun bind(
            statement: SupportSQLiteStatement,
            value: VgCountry
        ) {
            statement.bindLong(1,value.countryId.toLong())
            if (value.countryName == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2,value.countryName)
            }
            if (value.countryCode == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3,value.countryCode)
            }
            if (value.isoAlpha2 == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4,value.isoAlpha2)
            }
            if (value.isoAlpha3 == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5,value.isoAlpha3)
            }
        }
    }

    /**
     * Shared statement that deletes every row in country_table.
     */
    class CountryDeleteAll(
        db: RoomDatabase
    ) : SharedSQLiteStatement(db) {
        override fun createQuery(): String {
            val query = "DELETE FROM country_table"
            return query
        }
    }

    /**
     * Runs the insert on a Room background dispatcher inside a transaction and suspends until it
     * finishes.
     */
    override suspend fun save(country: VgCountry): Unit = CoroutinesRoom.execute(db, true, {
        insertAdapter.insert(country) })


    /**
     * Returns countries sorted by name, each with the time zones whose countryId matches. A
     * country with no time zones gets an empty list, and an empty table gives an empty list.
     */
    override suspend fun getAll(): List<CountryTimeZone> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "SELECT * FROM country_table ORDER BY countryName ASC", 0)
        val _cancellationSignal: CancellationSignal? = CancellationSignal()
        return CoroutinesRoom.execute(db, true, _cancellationSignal, object : Callable<List<CountryTimeZone>> {
            public override fun call(): List<CountryTimeZone> {
                // The country query and the batched time zone queries run in one transaction so
                // they see the same data. setTransactionSuccessful is only reached after every row
                // is built, so any exception leaves endTransaction to roll back.
                db.beginTransaction()
                try {
                    val _cursor: Cursor = androidx.room.util.query(db, _statement, true, null)
                    try {
                        val _cursorIndexOfCountryId: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "countryId")
                        val _cursorIndexOfCountryName: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "countryName")
                        val _cursorIndexOfCountryCode: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "countryCode")
                        val _cursorIndexOfIsoAlpha2: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "isoAlpha2")
                        val _cursorIndexOfIsoAlpha3: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "isoAlpha3")
                        // Keyed by countryId; each value list is later handed to CountryTimeZone
                        // as is, so filling it in place is what attaches the time zones.
                        val _collectionlistVgTimeZone: LongSparseArray<ArrayList<VgTimeZone>> =
                            LongSparseArray<ArrayList<VgTimeZone>>()
                        // Collect the country ids first so their time zones can be loaded together
                        while (_cursor.moveToNext()) {
                            val _tmpKey: Long = _cursor.getLong(_cursorIndexOfCountryId)
                            // A list is created only the first time a key is seen, so a repeated
                            // id keeps one shared list.
                            if (_collectionlistVgTimeZone.get(_tmpKey) == null) {
                                _collectionlistVgTimeZone.put(_tmpKey, ArrayList<VgTimeZone>())
                            }
                        }
                        // Rewinds to before the first row so the second moveToNext loop starts
                        // again at row 0; without it that loop would produce nothing.
                        _cursor.moveToPosition(-1)
                        // Fills the map's lists in place with the time zone rows for all collected
                        // ids.
                        __fetchRelationshipTimeZoneTableAsVgTimeZone(_collectionlistVgTimeZone)
                        val _result: ArrayList<CountryTimeZone> = ArrayList<CountryTimeZone>(_cursor.getCount())
                        while (_cursor.moveToNext()) {
                            val _item: CountryTimeZone
                            val _tmpPojoCountryTvCountry: VgCountry
                            val _tmpCountryId: Int
                            _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId)
                            val _tmpCountryName: String?
                            if (_cursor.isNull(_cursorIndexOfCountryName)) {
                                _tmpCountryName = null
                            } else {
                                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName)
                            }
                            val _tmpCountryCode: String?
                            if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                                _tmpCountryCode = null
                            } else {
                                _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode)
                            }
                            val _tmpIsoAlpha2: String?
                            if (_cursor.isNull(_cursorIndexOfIsoAlpha2)) {
                                _tmpIsoAlpha2 = null
                            } else {
                                _tmpIsoAlpha2 = _cursor.getString(_cursorIndexOfIsoAlpha2)
                            }
                            val _tmpIsoAlpha3: String?
                            if (_cursor.isNull(_cursorIndexOfIsoAlpha3)) {
                                _tmpIsoAlpha3 = null
                            } else {
                                _tmpIsoAlpha3 = _cursor.getString(_cursorIndexOfIsoAlpha3)
                            }
                            // Every text column is asserted non-null here, so a NULL name, code or
                            // ISO value in any country row makes the whole call throw
                            // NullPointerException.
                            _tmpPojoCountryTvCountry = VgCountry(_tmpCountryId,_tmpCountryName!!,_tmpCountryCode!!,_tmpIsoAlpha2!!,_tmpIsoAlpha3!!)
                            val _tmpPojoVgTimeZoneCollection: ArrayList<VgTimeZone>
                            var `vgTimeZone$collection`: ArrayList<VgTimeZone>? =
                                _collectionlistVgTimeZone.get(_cursor.getLong(_cursorIndexOfCountryId))
                            // A missing map entry falls back to a fresh empty list rather than
                            // failing.
                            if (`vgTimeZone$collection` == null) {
                                `vgTimeZone$collection` = ArrayList<VgTimeZone>()
                            }
                            _tmpPojoVgTimeZoneCollection = `vgTimeZone$collection`
                            _item = CountryTimeZone(_tmpPojoCountryTvCountry,_tmpPojoVgTimeZoneCollection)
                            _result.add(_item)
                        }
                        db.setTransactionSuccessful()
                        return _result
                    } finally {
                        _cursor.close()
                        _statement.release()
                    }
                } finally {
                    // Runs even on failure and ends the transaction opened above; without the
                    // success mark it rolls back.
                    db.endTransaction()
                }
            }
        })
    }

    /**
     * Returns the number of country rows without a transaction; the callable yields null only if
     * the query returns no row or a NULL value.
     */
    override suspend fun count(): Int? {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "SELECT COUNT(*) FROM country_table", 0)
        val _cancellationSignal: CancellationSignal? = CancellationSignal()
        return CoroutinesRoom.execute(db, false, _cancellationSignal, CountryCountCallable(this, _statement))
    }

    /**
     * Fills each list in the map with the time_zone_table rows whose countryId equals that list's
     * key. It adds to the lists already in the map instead of building new ones.
     */
    fun __fetchRelationshipTimeZoneTableAsVgTimeZone(_map: LongSparseArray<ArrayList<VgTimeZone>>) {
        if (_map.isEmpty()) {
            return
        }
        // Query in chunks of at most 999 keys
        if (_map.size() > 999) {
            // Larger maps are split into sub-maps of at most 999 keys so each IN list stays within
            // that many bound arguments. Each sub-map shares the original ArrayList values, so
            // filling it fills the caller's lists. For 2500 keys the loop recurses after keys 999
            // and 1998, and the final check sends the remaining 502.
            var _tmpInnerMap: LongSparseArray<ArrayList<VgTimeZone>> = LongSparseArray<ArrayList<VgTimeZone>>(999)
            var _tmpIndex: Int = 0
            var _mapIndex: Int = 0
            val __mapKeySize: Int = _map.size()
            while (_mapIndex < __mapKeySize) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex))
                _mapIndex++
                _tmpIndex++
                if (_tmpIndex == 999) {
                    // The sub-map has exactly 999 entries, so the recursive call skips the split
                    // branch and runs the query path.
                    __fetchRelationshipTimeZoneTableAsVgTimeZone(_tmpInnerMap)
                    _tmpInnerMap = LongSparseArray<ArrayList<VgTimeZone>>(999)
                    _tmpIndex = 0
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipTimeZoneTableAsVgTimeZone(_tmpInnerMap)
            }
            return
        }
        // The column order here fixes the hard-coded indexes 0 to 4 read below.
        val _stringBuilder: StringBuilder = StringBuilder("SELECT `countryId`,`timeZoneId`,`timeZone`,`gmtOffset`,`timeZoneCode` FROM `time_zone_table` WHERE `countryId` IN (")
        val _inputSize: Int = _map.size()
        // For three keys this yields IN (?,?,?).
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 0)
        var _argIndex: Int = 1
        for (_keyIndex in 0 until _map.size()) {
            // Keys are bound in map order to parameters 1 upward, one per placeholder.
            _stmt.bindLong(_argIndex, _map.keyAt(_keyIndex))
            _argIndex++
        }
        val _cursor: Cursor = androidx.room.util.query(db, _stmt, false, null)
        try {
            val _itemKeyIndex: Int = CryptoMathUtils.getColumnIndex(_cursor, "countryId")
            // When the helper reports -1 for countryId, the lists stay unchanged and the method
            // returns.
            if (_itemKeyIndex == -1) {
                return
            }
            val _cursorIndexOfCountryId: Int = 0
            val _cursorIndexOfTimeZoneId: Int = 1
            val _cursorIndexOfTimeZone: Int = 2
            val _cursorIndexOfGmtOffset: Int = 3
            val _cursorIndexOfTimeZoneCode: Int = 4
            while (_cursor.moveToNext()) {
                val _tmpKey: Long = _cursor.getLong(_itemKeyIndex)
                val _tmpRelation: ArrayList<VgTimeZone>? = _map.get(_tmpKey)
                // Rows whose key has no list in the map are skipped.
                if (_tmpRelation != null) {
                    val _item_1: VgTimeZone
                    val _tmpCountryId: Int
                    _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId)
                    val _tmpTimeZoneId: Int
                    _tmpTimeZoneId = _cursor.getInt(_cursorIndexOfTimeZoneId)
                    val _tmpTimeZone: String?
                    if (_cursor.isNull(_cursorIndexOfTimeZone)) {
                        _tmpTimeZone = null
                    } else {
                        _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
                    }
                    val _tmpGmtOffset: String?
                    if (_cursor.isNull(_cursorIndexOfGmtOffset)) {
                        _tmpGmtOffset = null
                    } else {
                        _tmpGmtOffset = _cursor.getString(_cursorIndexOfGmtOffset)
                    }
                    val _tmpTimeZoneCode: String?
                    if (_cursor.isNull(_cursorIndexOfTimeZoneCode)) {
                        _tmpTimeZoneCode = null
                    } else {
                        _tmpTimeZoneCode = _cursor.getString(_cursorIndexOfTimeZoneCode)
                    }
                    // The time zone name, offset and code are asserted non-null, so a NULL in any
                    // of them makes the call throw.
                    _item_1 = VgTimeZone(_tmpCountryId,_tmpTimeZoneId,_tmpTimeZone!!,_tmpGmtOffset!!,_tmpTimeZoneCode!!)
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }
}
