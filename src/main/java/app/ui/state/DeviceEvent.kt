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

    data class DiscoverSuccess(val deviceHashList: ArrayList<Int>) : DeviceEvent()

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

    // The Imagina fan screens' events (fans part).

    /** The Imagina helper has nothing in progress. */
    object Idle : DeviceEvent()

    /** The Imagina view model's idle state (setStateIdle). */
    object UnInitialized : DeviceEvent()

    /** Work on the fan or group data has started; screens retitle their progress. */
    object Loading : DeviceEvent()



    /** A GATT link to the bridge fan is being made. */
    object ConnectingBridge : DeviceEvent()


    /** The bridge link went down. */
    object LeDisconnected : DeviceEvent()

    /** A mesh request got no answer in time. */
    object CommandTimeout : DeviceEvent()

    /** Bluetooth and location must be switched on first. */
    object EnableBluetoothLocation : DeviceEvent()

    /** The switch-on screen is open. */
    object EnablingBluetoothLocation : DeviceEvent()

    /** A scan for bridge fans starts. */
    object ScanLeDevices : DeviceEvent()

    /** A bridge fan was seen in the scan. */
    object DeviceFound : DeviceEvent()

    /** The mesh service is ready for the bridge. */
    object InitSuccess : DeviceEvent()

    /** The mesh service did not come up. */
    object InitFailed : DeviceEvent()

    /** The bridge link is ready. */
    object ConnectBridgeSuccess : DeviceEvent()

    /** No bridge link could be made. */
    object ConnectBridgeFailed : DeviceEvent()

    /** The network key is derived from the mesh password. */
    object MeshPasswordSet : DeviceEvent()

    /** Discovery of fans not yet in the mesh starts. */
    object DiscoverDevices : DeviceEvent()

    /** Discovery found no fan. */
    object DiscoverListEmpty : DeviceEvent()

    /** A fan is being added to the mesh. */
    object AssociationStarted : DeviceEvent()

    /** A fan is being removed from the mesh. */
    object UnpairingStarted : DeviceEvent()

    /** The fan is removed from the mesh. */
    object UnpairingCompleted : DeviceEvent()

    /** Reading the fan's state starts. */
    object ReadDashboardData : DeviceEvent()

    /** The all-fans view is shown; its state is reset. */
    object ReadAllFansDashboardData : DeviceEvent()

    /** The fan's state is read. */
    object ReadDashboardDataCompleted : DeviceEvent()

    /** The fan did not answer the reads. */
    object ReadDashboardDataTimeout : DeviceEvent()

    /** Open the fan's dashboard. */
    object OpenDashboard : DeviceEvent()

    /** Open the dashboard of a fan picked from a group. */
    object OpenFanDashboard : DeviceEvent()

    /** Start over after a failed connection. */
    object ConnectionReset : DeviceEvent()

    /** The scan's bridge-fan list changed. */
    object DeviceListUpdated : DeviceEvent()

    /** A fan's name is being saved. */
    object EditingFanName : DeviceEvent()

    /** A group is being removed. */
    object FetchingGroupData : DeviceEvent()

    /** The group is removed. */
    object RemoveGroupSuccess : DeviceEvent()

    /** A group is saved. */
    object GroupCreated : DeviceEvent()

    /** A group's new name is saved. */
    object GroupNameEdited : DeviceEvent()

    /** A fan's group membership is saved. */
    object GroupDetailsUpdated : DeviceEvent()

    /** A fan's group membership is being changed. */
    object FanGroupUpdateStarted : DeviceEvent()
}
