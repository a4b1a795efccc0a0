package app.ui.state

import android.os.Bundle
import app.db.Device
import app.db.GroupWithDevices
import app.devices.DeviceCommand

/**
 * Sealed, so an exhaustive when over these events must handle every subtype listed here, and
 * adding one breaks such a when until it covers the new case.
 */
sealed class DeviceEvent {
    /**
     * The list is stored as passed, so later changes to it show in this event and change its
     * equals and hashCode.
     */
    data class AvailableFanListForGroupSuccess(
        val groupId: Int,
        val deviceList: MutableList<Device>
    ) : DeviceEvent()

    data class AvailableGroupList(
        val groupList: MutableList<GroupWithDevices>
    ) : DeviceEvent()

    data class CommandDataArrived(
        val data: Byte,
        val lastSentCommand: DeviceCommand
    ) : DeviceEvent()

    data class ConfigurationSuccess(val device: Device) : DeviceEvent()

    /**
     * A data class compares ByteArray properties by reference, so two events with identical bytes
     * are equal only when they share one array.
     */
    data class DataArrived(val data: ByteArray) : DeviceEvent()

    data class DeviceGroupApiSuccess(val deviceId: Int, val groupId: Int) : DeviceEvent()

    data class DeviceGroupApiTimeOut(val deviceId: Int, val groupId: Int) : DeviceEvent()

    data class DevicePaired(val device: Device) : DeviceEvent()

    data class DiscoverSuccess(val mDeviceHashList: ArrayList<Int>) : DeviceEvent()

    data class EditFanNameSuccess(val device: Device) : DeviceEvent()

    data class FirmwareDataArrived(val data: String) : DeviceEvent()

    /**
     * Bundle does not override equals, so these events are equal only when they hold the same
     * Bundle instance.
     */
    data class LightDataArrived(val data: Bundle) : DeviceEvent()

    data class Pairing(val status: Int) : DeviceEvent()

    data class PairingSuccess(val deviceId: Int) : DeviceEvent()

    data class RetryConnection(val message: Int) : DeviceEvent()

    data class ScanningFailed(val errorMessage: Int) : DeviceEvent()

    object AvailableFanListFailed : DeviceEvent()

    object Connected : DeviceEvent()

    object ConnectionFailed : DeviceEvent()

    object ConnectionLost : DeviceEvent()

    object DeviceDisconnected : DeviceEvent()

    object DeviceNotFound : DeviceEvent()

    object DeviceUnpaired : DeviceEvent()

    object Disconnected : DeviceEvent()

    object DiscoverFailed : DeviceEvent()

    object EditFanNameTimeOut : DeviceEvent()

    object FanCommandFailed : DeviceEvent()

    object FanCommandSuccess : DeviceEvent()

    object FirmwareCheckFailed : DeviceEvent()

    object FirmwareUpdateFailed : DeviceEvent()

    object FirmwareUpdateSuccess : DeviceEvent()

    object GroupDeleted : DeviceEvent()

    object NoDevicesFound : DeviceEvent()

    object NoGroupsFound : DeviceEvent()

    object PairingFailed : DeviceEvent()

    object PairingStarted : DeviceEvent()

    object PairingTimeOut : DeviceEvent()

    object PermissionDenied : DeviceEvent()

    object PermissionGranted : DeviceEvent()

    object ReadFailed : DeviceEvent()

    object Reconnected : DeviceEvent()

    object ScanningCompleted : DeviceEvent()

    object ScanningStarted : DeviceEvent()

    object ScanningStopped : DeviceEvent()

    object ScanningTimeOut : DeviceEvent()

    object SendCommandFailed : DeviceEvent()

    object SendCommandSuccess : DeviceEvent()

    object WriteFailed : DeviceEvent()
}
