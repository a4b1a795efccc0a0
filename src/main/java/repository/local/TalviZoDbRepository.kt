package repository.local

import app.data.TalviZo
import app.data.TalviZoDao

// Desc: Repository to access the Retro Switch from Room Database

class TalviZoDbRepository constructor(val dao: TalviZoDao) {

    // Save retro switches onto roomDB
    suspend fun saveRetroSwitches(switches: List<TalviZo?>) {
        // One insert per switch in list order. Null entries are skipped.
        for(homePageListItem in switches){
            dao.insert(homePageListItem ?: continue)
        }
    }

    suspend fun getRetroSwitches(userAssetsId: Int): List<TalviZo?> = dao.getRetroSwitches(userAssetsId)
}
