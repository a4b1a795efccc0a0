/*
 * Suspending contract to insert panels, read them by user, and clear them.
 */
package app.data

interface PanelDao {

    suspend fun insertPanel(panel : VgPanel)

    suspend fun getPanelsByUserId(userAssetsId : Int) : List<VgPanel>

    suspend fun clearAll()

}
