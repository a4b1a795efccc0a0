/*
 * Upserts ProductCategory rows. The SQL replaces any row with a conflicting key, and bind fills
 * placeholders 1 to 3 with id, name and code in column order. Each field is checked on its own, so
 * null and non-null values mix freely: for example, (null, 'Tools', null) binds NULL, 'Tools',
 * NULL.
 */
package app.data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class ProductCategoryInsertAdapter(
    database: RoomDatabase,
) : EntityInsertionAdapter<ProductCategory>(database) {
    public override fun createQuery(): String =
        "INSERT OR REPLACE INTO `product_category_table` (`id`,`name`,`code`) VALUES (?,?,?)"

    public override fun bind(statement: SupportSQLiteStatement, entity: ProductCategory) {
        if (entity.id == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, entity.id.toLong())
        }
        if (entity.name == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, entity.name)
        }
        if (entity.code == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.code)
        }
    }
}
