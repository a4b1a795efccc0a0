package repository.local

import app.db.Device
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

    /** The fan paired for the product with this user-assets id, or null. */
    suspend fun checkIfDeviceIsPaired(userAssetsId: Int): Device? = dao.getDeviceByAssetsId(userAssetsId)
}
