/*
 * Declares suspending insert, per-userAssetsId lookup and delete-all calls for VgBattery.
 */
package app.data

interface BatteryDao {
    suspend fun insertBattery(battery: VgBattery)
    suspend fun getBatteriesByUserAssetsId(userAssetsId: Int): List<VgBattery>
    suspend fun deleteAll()
}
