package repository.local

import app.db.Device
import app.db.DeviceDao
import app.db.GroupDao

class ImaginaDbRepository(
    val deviceDao: DeviceDao,
    val groupDao: GroupDao
) {
    /**
     * Any count above zero counts as a paired device.
     */
    suspend fun isPairedDeviceExist(): Boolean {
        return (deviceDao.countDevices() ?: 0) > 0
    }

    /** The fan paired for the product with this user-assets id, or null. */
    suspend fun checkIfDeviceIsPaired(userAssetsId: Int): Device? = deviceDao.getDeviceByAssetsId(userAssetsId)
}
