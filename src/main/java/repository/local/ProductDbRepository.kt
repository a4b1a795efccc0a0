/*
 * Wraps a ProductCategoryDao to check whether any categories are stored, read them all, and insert
 * a list one item at a time.
 */
package repository.local

import app.data.ProductCategory
import app.data.ProductCategoryDao

class ProductDbRepository constructor(val dao: ProductCategoryDao) {

    /**
     * A null count counts as zero, so the result is false.
     */
    suspend fun isProductCategoryAvailable() =  (dao.countProductCategories() ?: 0) > 0

    suspend fun getAllCategories(): List<ProductCategory> = dao.getAllProductCategories()

    suspend fun saveAllCategories(categories: List<ProductCategory?>) {
        // One insert per category. Null entries are skipped.
        for(homePageListItem in categories){
            dao.insertProductCategory(homePageListItem ?: continue)
        }
    }

}
