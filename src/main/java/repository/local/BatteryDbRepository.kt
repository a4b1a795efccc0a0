/*
 * Persists a list of batteries by calling the DAO's insert once per item, in list order.
 */
package repository.local

import app.data.BatteryDao
import app.data.VgBattery

class BatteryDbRepository(val batteryDao: BatteryDao) {
    suspend fun saveBatteries(batteries: List<VgBattery>) {
        for (battery in batteries) {
            batteryDao.insertBattery(battery)
        }
    }
}
