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
    suspend fun saveMyProducts(user: List<MyProduct?>) {
        // Saves one item per call in list order. An empty list writes nothing.
        for(myProduct in user){
            saveMyProduct(myProduct)
        }
    }

    /**
     * A null item is passed straight to the DAO.
     */
    suspend fun saveMyProduct(user: MyProduct?) {
        user?.let { dao.insert(it) }
    }

}
