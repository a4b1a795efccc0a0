/*
 * Reads and writes product_category_table through Room. Inserts go to InsertCallable12 on the
 * transaction dispatcher. Each read acquires a pooled RoomSQLiteQuery and runs it on the query
 * dispatcher with a CancellationSignal. It maps cursor columns by name into ProductCategory
 * values, then closes the cursor and releases the query in a finally block. The count read hands
 * the cursor work to ProductCategoryCountCallable instead of an inline callable. A pooled query is
 * released once after its call, so every read acquires a fresh one.
 */
package app.data

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable
import androidx.room.CoroutinesRoom
import androidx.room.util.getColumnIndexOrThrow

class ProductCategoryDaoImpl(
    val __db: RoomDatabase,
) : ProductCategoryDao {
    /**
     * Public, and InsertCallable12 receives this DAO; the adapter's INSERT OR REPLACE overwrites a
     * row whose key already exists.
     */
    val __insertAdapterOfProductCategory: EntityInsertionAdapter<ProductCategory> =
        ProductCategoryInsertAdapter(__db)

    private val __preparedStmtOfDeleteAll: SharedSQLiteStatement = ProductCategoryDeleteAllStatement(__db)

    override suspend fun insertProductCategory(productCategory: ProductCategory) {
        // The true flag makes CoroutinesRoom run the callable on Room's transaction dispatcher
        // instead of the query dispatcher.
        CoroutinesRoom.execute(__db, true, InsertCallable12(this, productCategory))
    }

    override suspend fun getProductCategory(id: Int): ProductCategory? {
        val _sql: String = "SELECT * FROM product_category_table WHERE id = ?"
        // One bind argument; the pooled query must be released exactly once, which the finally
        // below does.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        // Ids are bound as SQLite integers, so the Int widens to Long.
        _statement.bindLong(1, id.toLong())
        // Given to Room so that cancelling the calling coroutine can cancel the running query.
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<ProductCategory?> {
            override fun call(): ProductCategory? {
                val _cursor: Cursor = androidx.room.util.query(__db, _statement, false, null)
                try {
                    // Indices are looked up by column name, so the table's column order does not
                    // matter; a missing column throws before any row is read.
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfCode: Int = getColumnIndexOrThrow(_cursor, "code")
                    val _result: ProductCategory?
                    if (_cursor.moveToFirst()) {
                        val _tmpId: Int?
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId)
                        }
                        val _tmpName: String?
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName)
                        }
                        val _tmpCode: String?
                        if (_cursor.isNull(_cursorIndexOfCode)) {
                            _tmpCode = null
                        } else {
                            _tmpCode = _cursor.getString(_cursorIndexOfCode)
                        }
                        // Example: the row (7, NULL, 'AB') becomes ProductCategory(7, null, 'AB'),
                        // with each NULL column kept as null.
                        _result = ProductCategory(_tmpId,_tmpName,_tmpCode)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    override suspend fun getAllProductCategories(): List<ProductCategory> {
        // ORDER BY id gives ascending id order; SQLite sorts NULL ids before all others.
        val _sql: String = "SELECT * FROM product_category_table ORDER BY id ASC"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
            Callable<List<ProductCategory>> {
            override fun call(): List<ProductCategory> {
                val _cursor: Cursor = androidx.room.util.query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfCode: Int = getColumnIndexOrThrow(_cursor, "code")
                    // Presized to the row count; an empty table yields an empty list, never null.
                    val _result: MutableList<ProductCategory> =
                        ArrayList<ProductCategory>(_cursor.count)
                    // The cursor starts before the first row, so moveToNext visits every row once,
                    // beginning with the first.
                    while (_cursor.moveToNext()) {
                        val _item: ProductCategory
                        val _tmpId: Int?
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId)
                        }
                        val _tmpName: String?
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName)
                        }
                        val _tmpCode: String?
                        if (_cursor.isNull(_cursorIndexOfCode)) {
                            _tmpCode = null
                        } else {
                            _tmpCode = _cursor.getString(_cursorIndexOfCode)
                        }
                        _item = ProductCategory(_tmpId,_tmpName,_tmpCode)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    override suspend fun countProductCategories(): Int? {
        val _sql: String = "SELECT COUNT(*) FROM product_category_table"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        val _cancellationSignal = CancellationSignal()
        // Uses the same cancel-aware read path as above, with the cursor handling in
        // ProductCategoryCountCallable. COUNT(*) always yields one row, so an empty table gives 0.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, ProductCategoryCountCallable(this, _statement))
    }

}
