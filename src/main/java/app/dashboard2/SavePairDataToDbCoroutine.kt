/*
 * Saves the paired device, waits two seconds, then reloads the stored device and, if found, keeps
 * its id and posts ConfigurationSuccess.
 */
package app.dashboard2

import app.db.Device
import app.ui.state.DeviceEvent
import kotlinx.coroutines.delay

internal suspend fun ImaginaDashboardViewModel.runSavePairDataToDb() {
    // A null in any of these throws NullPointerException before anything is inserted.
    val device = Device(
        deviceId = storedDeviceId!!,
        deviceHashcode = pairedDeviceId!!,
        groupId = 0,
        userAssetsId = deviceInfo?.userAssetsId!!,
        deviceName = deviceInfo?.productNickName!!
    )

    deviceRepository.deviceDao.insertDevice(device)

    delay(2000)
    getStoredDevice()?.let {
        storedDeviceId = it.deviceId
        postCommunicationState(DeviceEvent.ConfigurationSuccess(it))
    }
}
