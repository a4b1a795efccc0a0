/*
 * Suspend access to TalviZo rows: insert, list per asset, clear all, and update the icon or
 * nickname of one switch of an asset.
 */
package app.data

interface TalviZoDao {
    suspend fun insert(talviZo: TalviZo)

    suspend fun getRetroSwitches(userAssetsId: Int): List<TalviZo>

    suspend fun deleteAll()

    suspend fun updateSwitchIcon(userAssetsId: Int, switchId: Int, switchIcon: Int)

    suspend fun updateSwitchNickname(userAssetsId: Int, switchId: Int, switchNickName: String)
}
