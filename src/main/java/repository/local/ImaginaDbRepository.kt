package repository.local

import app.db.DeviceDao
import app.db.GroupDao

class ImaginaDbRepository(
    val dao: DeviceDao,
    val database: GroupDao
) {
    /**
     * Any count above zero counts as a paired device.
     */
    suspend fun isPairedDeviceExist(): Boolean {
        return (dao.countDevices() ?: 0) > 0
    }
}
