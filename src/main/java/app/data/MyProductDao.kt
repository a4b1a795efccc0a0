/*
 * Declares the suspend operations on stored MyProduct rows: deletes, inserts, full and filtered
 * reads, and a row count that may be null.
 */
package app.data

import kotlinx.coroutines.flow.Flow

/**
 * Reads and writes the MyProduct rows of my_products_table.
 */
interface MyProductDao {

    suspend fun deleteAll()

    suspend fun insert(product: MyProduct)

    suspend fun getAll(): List<MyProduct>

    suspend fun getByCategory(categoryId: Int): List<MyProduct>

    suspend fun getByUserAssetsId(userAssetsId: Int): MyProduct?

    suspend fun count(): Int?

    suspend fun deleteByUserAssetsId(userAssetsId: Int)
}
