/*
 * Declares suspending insert, lookup by id, list-all and count operations for product categories.
 */
package app.data

interface ProductCategoryDao {
    suspend fun insertProductCategory(productCategory: ProductCategory)

    suspend fun getProductCategory(id: Int): ProductCategory?

    suspend fun getAllProductCategories(): List<ProductCategory>

    suspend fun countProductCategories(): Int?
}
