/*
 * Holds a reusable compiled statement that deletes the product_connection rows of one asset.
 * deleteConnection binds userAssetsId as argument 1.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class ProductConnectionDeleteByAssetAdapter(
    database: RoomDatabase,
) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "DELETE FROM product_connection WHERE userAssetsId = ?"
    }
}
