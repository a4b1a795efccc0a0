package repository.local

import app.data.PanelDao
import app.data.VgPanel

class PanelDbRepository constructor(val dao: PanelDao) {

    // Save panels onto roomDB
    suspend fun savePanels(panels: List<VgPanel?>) {
        // One insert per panel in list order; null entries are skipped.
        for(homePageListItem in panels){
            dao.insertPanel(homePageListItem ?: continue)
        }
    }
}
