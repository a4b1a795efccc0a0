package repository.local

import app.data.MyProduct
import app.data.MyProductDao

class MyProductsDbRepository constructor(val dao: MyProductDao) {

    //check data available in the db or not
    suspend fun isMyProductsAvailable() =  (dao.count() ?: 0) > 0

    // Delete all the my products details from local
    suspend fun clearMyProducts() {
        dao.deleteAll()
    }


    // Save my products onto roomDB
    suspend fun saveMyProducts(products: List<MyProduct?>) {
        // Saves one item per call in list order. An empty list writes nothing.
        for(myProduct in products){
            saveMyProduct(myProduct)
        }
    }

    /**
     * A null item is skipped; the DAO is not called for it.
     */
    suspend fun saveMyProduct(product: MyProduct?) {
        product?.let { dao.insert(it) }
    }

}
