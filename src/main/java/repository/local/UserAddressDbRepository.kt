package repository.local

import app.data.AddressDao
import app.data.VgUserAddress

class UserAddressDbRepository constructor(val dao: AddressDao) {

    // Save address data onto roomDB
    suspend fun saveAllAddress(address: ArrayList<VgUserAddress?>) {
        // One insert per address; null entries are skipped.
        for(homePageListItem in address){
            dao.insert(homePageListItem ?: continue)
        }
    }

    /**
     * True only when the value from count is above zero.
     */
    suspend fun isDefaultAddressAdded() =  (dao.count() ?: 0) > 0

}
