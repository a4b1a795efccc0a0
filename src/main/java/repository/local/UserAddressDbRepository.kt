package repository.local

import app.data.ProductDao
import app.data.VgUserAddress

class UserAddressDbRepository constructor(val dao: ProductDao) {

    // Save address data onto roomDB
    suspend fun saveAllAddress(address: ArrayList<VgUserAddress?>) {
        // One insert per address; null entries are skipped.
        for(homePageListItem in address){
            dao.insert(homePageListItem ?: continue)
        }
    }

    /**
     * True only when the value from insertAll is above zero.
     */
    suspend fun isDefaultAddressAdded() =  (dao.insertAll() ?: 0) > 0

}
