/*
 * Binds a ProductConnection into an insert-or-replace statement, so a row that conflicts on a
 * table key is overwritten rather than rejected.
 */
package app.data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class ProductConnectionInsertAdapter(
    database: RoomDatabase,
) : EntityInsertionAdapter<ProductConnection>(database) {
    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `product_connection` (`userAssetsId`,`connectivityOption`) VALUES (?,?)"
    }

    override fun bind(
        statement: SupportSQLiteStatement,
        entity: ProductConnection,
    ) {
        statement.bindLong(1, entity.userAssetsId.toLong())
        // A null connectivityOption is bound as SQL NULL, which matches the null check
        // getConnection makes when reading the column back.
        entity.connectivityOption?.let { statement.bindLong(2, it.toLong()) } ?: statement.bindNull(2)
    }
}
