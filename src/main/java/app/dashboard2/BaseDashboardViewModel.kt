package app.dashboard2

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.content.res.Resources
import communication.CommunicationHelper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.nous.communication.NousCommunicationHelper
import app.nous.communication.NousInfoCommunicationHelper
import communication.verano.VeranoWifiCommunicationHelper
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import com.lorriro.smart.communication.direct.WifiDirectCommunicationHelper
import com.lorriro.smartv2.R
import app.ble.BleCommand
import app.ble.SocketCommand
import app.communication.CommunicationArgs
import app.config.HostSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.logging.Logger2
import app.data.MyProduct
import repository.ProductConnectionDbRepository
import app.state.OtaUpdateState
import time.TimeFormat
import repository.local.UserDbRepository

/**
 * Abstract base class for Dashboard ViewModels.
 * Sets up the communication helper for the device, tracks recently sent commands,
 * checks schedules for conflicts and handles OTA status updates.
 *
 * Subclasses must implement lifecycle callbacks to handle state transitions.
 */
abstract class BaseDashboardViewModel : ViewModel() {

    var communicationArgs: CommunicationArgs? = null

    /** Primary communication helper (BLE, cloud or Wi-Fi direct) */
    lateinit var communicationHelper: CommunicationHelper

    /** Secondary communication helper created by mode 2 */
    lateinit var infoCommunicationHelper: CommunicationHelper

    lateinit var userDbRepository: UserDbRepository
    lateinit var productConnectionDbRepository: ProductConnectionDbRepository

    /** Android Bluetooth adapter for BLE operations */
    var bluetoothAdapter: BluetoothAdapter? = null

    /** BLE scan callback for discovering devices */
    lateinit var leScanCallback: ScanCallback

    /** BLE scan job, cancelled when scanning stops */
    var scanJob: Job? = null
    var pendingCommand: String? = null

    /** Resources for accessing string resources */
    open val resources: Resources?
        get() = null

    /**
     * A command and the time it was last sent.
     */
    data class SavingDisabledCommand(
        val commandId: Int,
        val lastUpdateTime: Long
    )

    var deviceInfo: MyProduct? = null
    /**
     * Returns macId. Throws NullPointerException when deviceInfo or macId is null; the two getters
     * below behave the same way.
     */
    val deviceMacAddress: String get() = deviceInfo?.macId!!
    val productName: String get() = deviceInfo?.productName!!
    val deviceSerialNumber: String get() = deviceInfo?.serialNumber!!

    /** True while the cloud (mode 2) helper carries the commands. */
    val isWifiMode: Boolean
        get() = this::communicationHelper.isInitialized && communicationHelper is NousCommunicationHelper

    /** Error kinds a dashboard collects from [errorFlow]. */
    sealed class ErrorState {
        object FatalError : ErrorState()
        object RecoverableError : ErrorState()
        object None : ErrorState()
    }

    /** Holds None until a channel reports an error kind. */
    val errorFlow: StateFlow<ErrorState> = MutableStateFlow(ErrorState.None)

    var initialised = true
    var savingEnabled = true
    val savingDisabledCommands = ArrayList<SavingDisabledCommand>()


    /**
     * State flow for tracking OTA update status (nullable - implemented by subclasses).
     */
    open val stateFlow: StateFlow<OtaUpdateState>?
        get() = null

    /**
     * Reads the stored connectivity option of the product from the database.
     * @return the stored option, or 0 if none is stored
     */
    fun getProductConnectivityOption(): Int {
        // Blocks the calling thread until the database read on the IO dispatcher returns. Throws
        // NullPointerException if deviceInfo or userAssetsId is null.
        val connectivityOption = runBlocking {
            withContext(Dispatchers.IO) {
                productConnectionDbRepository.productConnectionDao.getConnection(deviceInfo?.userAssetsId!!)
            }
        }
        // No stored row gives 0.
        return connectivityOption?.connectivityOption
            ?: 0
    }

    /**
     * Launches a coroutine that stores [option] as the product's connectivity option when
     * [enabled] is true, or deletes the stored option when it is false.
     */
    open fun saveConnectivityOption(option: Int, enabled: Boolean) {
        // Runs in viewModelScope, so the update is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            updateConnectivityPreferenceContinuation(this@BaseDashboardViewModel, enabled, option)
        }
    }

    /**
     * Called after a communication helper has been created and started.
     */
    open fun onSetupComplete() {}

    /**
     * Called right after [onSetupComplete] when communication is started.
     */
    open fun onConnected() {}

    /**
     * Called once the info communication helper of mode 2 has been created.
     */
    open fun onCommunicationReady() {}

    /**
     * Called when the OTA state changes.
     */
    open fun onStateChanged(newState: OtaUpdateState) {}

    /**
     * Stops the communication helper if it was initialized.
     */
    fun disconnectIfConnected() {
        if (this::communicationHelper.isInitialized) {
            communicationHelper.destroy()
        }
    }

    /**
     * Starts communication mode 1 with a BLE communication helper.
     * @param communicationArgs Communication parameters
     */
    fun startBleCommunication(communicationArgs: CommunicationArgs) {
        // The arguments are stored before the old helper is stopped. Stopping the old helper and
        // the scan must happen before the new helper replaces the reference.
        this.communicationArgs = communicationArgs
        disconnectIfConnected()
        stopLeScan()

        communicationHelper = BleCommunicationHelper(communicationArgs)
        // The helper is started before the callbacks, so subclasses see a running helper.
        // onSetupComplete always runs before onConnected.
        communicationHelper.connect()
        onSetupComplete()
        onConnected()
    }

    /**
     * Starts communication mode 2: cloud communication with a separate info helper.
     * @param communicationArgs Communication parameters
     */
    fun startCloudCommunication(communicationArgs: CommunicationArgs) {

        this.communicationArgs = communicationArgs
        disconnectIfConnected()
        stopLeScan()

        communicationHelper = NousCommunicationHelper(communicationArgs)
        communicationHelper.connect()
        onSetupComplete()
        onConnected()
        this.communicationArgs = communicationArgs
        // The info helper is created after onConnected and is not started here.
        infoCommunicationHelper = NousInfoCommunicationHelper(communicationArgs)
        onCommunicationReady()
    }

    /**
     * Starts communication mode 3 with a Wi-Fi direct communication helper.
     * @param communicationArgs Communication parameters
     */
    fun startWifiDirectCommunication(communicationArgs: CommunicationArgs) {
        this.communicationArgs = communicationArgs
        disconnectIfConnected()
        stopLeScan()

        communicationHelper = WifiDirectCommunicationHelper(communicationArgs)
        communicationHelper.connect()
        onSetupComplete()
        onConnected()
    }

    /**
     * Checks if a device connection is currently established.
     * @return true if communicationHelper is initialized and its state is not 1
     */
    open fun isConnected(): Boolean {
        // A helper state of 1 counts as not connected. An uninitialised helper also counts as not
        // connected.
        return this::communicationHelper.isInitialized && communicationHelper.connectionState() != 1
    }

    /**
     * Sends a single BLE command to the primary communication helper.
     * For BLE helpers, sends it as a one-element list.
     * For cloud helpers, sends the command string representation.
     * @param command BLE command to send
     */
    fun sendCommand(command: BleCommand<*>) {
        // Any other helper type, such as Wi-Fi direct, drops the command without notice.
        if (this::communicationHelper.isInitialized) {
            if (communicationHelper is BleCommunicationHelper) {
                // BLE goes through the list path, so single and batch sends share one sendCommands call.
                sendCommandList(listOf(command))
            } else if (communicationHelper is NousCommunicationHelper) {
                communicationHelper.sendCloudCommand(command.command.toString())
            }
        }
    }

    /**
     * Sends a raw string command.
     * Only functional for cloud helpers.
     * @param command Raw command string to send
     */
    fun sendRawCommand(command: String) {
        if (this::communicationHelper.isInitialized && communicationHelper is NousCommunicationHelper) {
            communicationHelper.sendCloudCommand(command)
        }
    }

    /**
     * Sends a list of BLE commands.
     * For BLE helpers, sends the whole list.
     * For cloud helpers, sends commands one by one.
     * @param commands List of BLE commands to send
     */
    fun sendCommandList(commands: List<BleCommand<*>>) {
        if (this::communicationHelper.isInitialized) {
            if (communicationHelper is BleCommunicationHelper) {
                communicationHelper.sendCommands(commands, false, false, false)
            } else if (communicationHelper is NousCommunicationHelper) {
                // Cloud sends each command as its own sendCloudCommand call, in list order.
                commands.forEach { command ->
                    communicationHelper.sendCloudCommand(command.command.toString())
                }
            }
        }
    }

    fun sendCommandListDirect(commands: List<SocketCommand<*>>) {
        if (this::communicationHelper.isInitialized) {
            // Commands are dropped when the helper is neither Wi-Fi direct nor cloud socket.
            if (communicationHelper is WifiDirectCommunicationHelper) {
                communicationHelper.sendCommands(commands, false, false, false)
            } else if (communicationHelper is VeranoWifiCommunicationHelper) {
                commands.forEach { command ->
                    communicationHelper.sendCloudCommand(command.nousCommand ?: command.command.toString())
                }
            }
        }
    }

    @JvmName("assignDeviceInfo")
    fun setDeviceInfo(deviceInfo: MyProduct?) {
        this.deviceInfo = deviceInfo
    }

    /**
     * Stops info communication and resumes primary communication.
     */
    fun stopInfoAndResumeCommunication() {
        // Both helpers are lateinit. Calling this before mode 2 setup throws
        // UninitializedPropertyAccessException.
        infoCommunicationHelper.stop()
        communicationHelper.resume()
    }

    /**
     * Stops active BLE scan and cancels scan job.
     */
    @SuppressLint("MissingPermission")
    fun stopLeScan() {
        scanJob?.cancel()
        // The argument is evaluated only when the adapter and scanner are non-null. In that case
        // leScanCallback must already be set, or the access throws.
        bluetoothAdapter?.bluetoothLeScanner?.stopScan(leScanCallback)
    }

    /**
     * Stops the communication helper and BLE scanning.
     */
    open fun disconnect() {
        // The helper is stopped before scanning stops. Both steps are guarded, so calling this
        // repeatedly is harmless.
        if (this::communicationHelper.isInitialized) {
            communicationHelper.destroy()
        }
        stopLeScan()
    }

    /**
     * Cleanup on ViewModel destruction - disconnects all devices.
     */
    override fun onCleared() {
        disconnect()
    }

    /**
     * Tracks a command as recently sent to device.
     * Clears older instance of the same command before adding new one.
     * @param commandId The command ID to track
     */
    fun addSavingDisabledCommand(commandId: Int) {
        // At most one entry per command id is kept, so stopping at the first match is enough. A
        // repeated id moves to the end of the list with a fresh time.
        val iterator = savingDisabledCommands.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.commandId == commandId) {
                iterator.remove()
                break
            }
        }
        savingDisabledCommands.add(
            SavingDisabledCommand(commandId, System.currentTimeMillis())
        )
    }

    /**
     * Checks if a command was sent within the last 4 seconds.
     * If found but stale (>=4 seconds old), removes it from tracking.
     * @param commandId The command ID to check
     * @return true if command was sent within the last 4 seconds
     */
    fun wasRecentlySent(commandId: Int): Boolean {
        val iterator = savingDisabledCommands.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.commandId == commandId) {
                // The window is 4000 ms. An entry stamped at 10000 still counts at 13999, and at
                // 14000 it is removed and false is returned. Entries that are never checked stay
                // in the list.
                val elapsed = System.currentTimeMillis() - item.lastUpdateTime
                return if (elapsed >= 4000) {
                    iterator.remove()
                    false
                } else {
                    true
                }
            }
        }
        return false
    }

    /**
     * Parses the OTA status value following "VG990:" in a device response.
     * Negative values are failures, 1 ends the update, other values are reported as progress.
     * @param statusString Raw status string from device
     */
    fun handleOtaStatus(statusString: String) {
        // Takes the text after the first "VG990:" marker, e.g. "VG990: 45" gives 45. A missing
        // marker throws IndexOutOfBoundsException, and non-integer text throws
        // NumberFormatException.
        val num = statusString
            .split("VG990:")
            .let { it[1].trim().toInt() }

        // Any value other than -5 to -1 and 1, including 0 and values above 1, is reported as
        // download progress.
        when (num) {
            -5 -> {
                // stopInfoAndResumeCommunication needs infoCommunicationHelper, which only mode 2 sets.
                // In other modes, failure and cancel statuses throw
                // UninitializedPropertyAccessException.
                stopInfoAndResumeCommunication()                 // reset comms

                // The base resources getter returns null, so this throws unless a subclass
                // overrides resources.
                val message = resources?.getString(R.string.ota_data_boot_partition_fail)!!
                onStateChanged(OtaUpdateState.OtaUpdateFailed(message))
            }

            -4 -> {
                stopInfoAndResumeCommunication()                 // reset comms

                val message = resources?.getString(R.string.ota_data_end_fail)!!
                onStateChanged(OtaUpdateState.OtaUpdateFailed(message))
            }

            -3 -> {
                stopInfoAndResumeCommunication()                 // reset comms

                val message = resources?.getString(R.string.ota_data_start_fail)!!
                onStateChanged(OtaUpdateState.OtaUpdateFailed(message))
            }

            -2 -> {
                stopInfoAndResumeCommunication()                 // reset comms

                val message = resources?.getString(R.string.ota_data_write_fail)!!
                onStateChanged(OtaUpdateState.OtaUpdateFailed(message))
            }

            -1 -> {
                stopInfoAndResumeCommunication()                 // reset comms

                val message = resources?.getString(R.string.ota_data_read_fail)!!
                onStateChanged(OtaUpdateState.OtaUpdateFailed(message))
            }

            1 -> {
                stopInfoAndResumeCommunication()                 // reset comms
                onStateChanged(OtaUpdateState.OtaUpdateCancelled)
            }

            else -> onStateChanged(OtaUpdateState.OtaUpdateDownloading(num))
        }
    }

    /**
     * Builds the OTA lookup URL for the product and starts the update check
     * while the OTA state allows it.
     * @param deviceVersion Current firmware version on device
     */
    fun checkOtaUpdate(deviceVersion: String) {
        // Continues only while the state is Dismissed or Checking; any other state, including
        // Installed, returns without a check.
        val flow = stateFlow ?: return
        if ((flow.value !is OtaUpdateState.OtaUpdateDismissed &&
                    flow.value !is OtaUpdateState.OtaUpdateChecking) ||
            flow.value is OtaUpdateState.OtaUpdateInstalled
        ) return
        val prodCode = when(communicationArgs?.myProduct?.categoryId) {
            4 -> "Pump"
            5 -> "Stabilizer"
            1 -> "EWH"
            2 -> "DUPS"
            6 -> "SMARTSOCKET"
            3 -> "FAN"
            7 -> "RETRO"
            else -> communicationArgs?.myProduct?.productCode
        }

        // Only the first character of deviceVersion goes into the path, e.g. "3.1.4" gives
        // "version3". An empty version throws.
        val url =
            HostSettings.host("firmware", "https://firmware.example:8443/") + "rest/webapi/gui/production/%s/version%s/".format(
                prodCode,
                deviceVersion[0]
            )
        Logger2.debug("OTA", "CheckOtaUpdate : url => $url")
        viewModelScope.launch {
            runCheckOtaUpdate(deviceVersion, url)
        }
    }

    /**
     * Compares two time texts and shows [view] when the end time is not after the start time.
     * @return true if both texts are set and the end time is not after the start time
     */
    fun checkTimeOrder(startTimeText: String, endTimeText: String, view: TextView? = null): Boolean {
        if (!startTimeText.isBlank() && !endTimeText.isBlank()) {
            val startTime = TimeFormat.toHourMinuteDigits(startTimeText)
            val endTime = TimeFormat.toHourMinuteDigits(endTimeText)
            // Equal times count as crossing midnight and show the view. Blank input leaves the
            // view unchanged.
            view?.visibility = if (startTime >= endTime) View.VISIBLE else View.GONE
            return startTime >= endTime
        }
        return false
    }

    /**
     * Checks whether a new schedule overlaps any existing schedule.
     * Existing and new schedules that end at midnight or cross into the next day
     * are split into same-day parts before comparing.
     */
    fun isScheduleOverlapping(
        schedulesList: List<String>,
        scheduledDaysList: List<String>?,
        selectedStartTime: String,
        selectedEndTime: String,
        selectedDays: String,
        isFromEditSchedule: Boolean,
        editedSchedule: String
    ): Boolean {
        Logger2.debug("Schedule", "schedulesList :$schedulesList")
        Logger2.debug("Schedule", "scheduledDaysList :$scheduledDaysList")
        Logger2.debug("Schedule", "selectedStartTime :$selectedStartTime")
        Logger2.debug("Schedule", "selectedEndTime :$selectedEndTime")
        Logger2.debug("Schedule", "selectedDays :$selectedDays")
        Logger2.debug("Schedule", "isFromEditSchedule :$isFromEditSchedule")
        Logger2.debug("Schedule", "editedSchedule :$editedSchedule")
        // A size mismatch reports no conflict. A null days list gives every entry null days,
        // so nothing is compared and the result is also false.
        if (scheduledDaysList != null && schedulesList.size != scheduledDaysList.size) {
            Logger2.debug(
                "Schedule",
                " Size miss match. ${schedulesList.size} and ${scheduledDaysList.size}"
            )
            return false
        }
        val splitSchedulesList = ArrayList<String>()
        val splitScheduleDaysList = ArrayList<String>()
        for (index in 0 until schedulesList.size) {
            val schedule = schedulesList[index]
            Logger2.debug("Schedule", "index :$index schedule :$schedule")
            val scheduleDays = scheduledDaysList?.get(index)
            if (!scheduleDays.isNullOrBlank()) {
                Logger2.debug("Schedule", "scheduleDays :$scheduleDays")
                // When editing, entries equal to editedSchedule are skipped, so the schedule
                // cannot conflict with itself. Every entry with that same text is skipped.
                // Entries shorter than 10 characters are ignored.
                if (schedule.length >= 10 && (!isFromEditSchedule || schedule != editedSchedule)) {
                    val startTime = schedule.substring(2, 6).toInt()
                    val endTime = schedule.substring(6, 10).toInt()
                    Logger2.debug("Schedule", "startTime :$startTime endTime :$endTime")
                    // An end time of 0000 is rewritten to 2400, so the schedule compares as
                    // running to the end of the same day. Otherwise it would look like a
                    // zero-length or crossover range.
                    if (endTime == 0) {
                        Logger2.debug("Schedule", "End time at 12 AM for existing schedule")
                        splitSchedulesList.add(schedule.replaceRange(6, 10, "2400").toString())
                        splitScheduleDaysList.add(scheduleDays)
                    } else if (startTime >= endTime) {
                        Logger2.debug("Schedule", "Day cross over for existing schedule")
                        splitSchedulesList.add(schedule.replaceRange(6, 10, "2400").toString())
                        splitSchedulesList.add(schedule.replaceRange(2, 6, "0000").toString())
                        splitScheduleDaysList.add(scheduleDays)
                        val days = scheduleDays.substring(2, 9)
                        // Only the seven day flags are shifted; the characters before index 2
                        // and after index 9 are kept.
                        splitScheduleDaysList.add(scheduleDays.replaceRange(2, 9, shiftScheduleDays(days)).toString())
                    } else {
                        Logger2.debug("Schedule", "No Day cross over for existing schedule")
                        splitSchedulesList.add(schedule)
                        splitScheduleDaysList.add(scheduleDays)
                    }
                }
            }
        }
        // Both times must convert to whole numbers, or toInt throws NumberFormatException.
        val newStartTime = TimeFormat.toHourMinuteDigits(selectedStartTime).toInt()
        val newEndTime = TimeFormat.toHourMinuteDigits(selectedEndTime).toInt()
        Logger2.debug("Schedule", "New schedule - startTime :$newStartTime endTime :$newEndTime")
        // selectedDays is compared position by position against the seven flags taken from [2,
        // 9). It is expected to hold bare day flags, with no prefix.
        return if (newEndTime == 0) {
            Logger2.debug("Schedule", "New schedule - End time at 12 AM")
            hasSplitScheduleConflict(
                splitSchedulesList, splitScheduleDaysList, selectedDays, newStartTime, "2400".toInt()
            )
        } else if (newStartTime >= newEndTime) {
            Logger2.debug("Schedule", "New schedule - Day cross over")
            // A new schedule that crosses midnight is checked as two parts: its start to 2400
            // on the selected days, then 0000 to its end on the shifted days. A conflict in
            // either part counts.
            hasSplitScheduleConflict(
                splitSchedulesList, splitScheduleDaysList, selectedDays, newStartTime, "2400".toInt()
            ) || hasSplitScheduleConflict(
                splitSchedulesList, splitScheduleDaysList, shiftScheduleDays(selectedDays), 0, newEndTime
            )
        } else {
            Logger2.debug("Schedule", "New schedule - Same day")
            hasSplitScheduleConflict(
                splitSchedulesList, splitScheduleDaysList, selectedDays, newStartTime, newEndTime
            )
        }
    }

    companion object {

        /**
         * Checks a new time range on the given days against same-day schedules.
         * Schedule strings hold the start time at [2, 6) and the end time at [6, 10);
         * day strings hold seven day flags at [2, 9).
         */
        @JvmStatic
        fun hasSplitScheduleConflict(
            splitSchedulesList: ArrayList<String>,
            splitScheduleDaysList: ArrayList<String>,
            selectedDays: String,
            startTime: Int,
            endTime: Int
        ): Boolean {
            // Mismatched list sizes log and report no conflict instead of failing.
            if (splitSchedulesList.size == splitScheduleDaysList.size) {
                for (index in 0 until splitSchedulesList.size) {
                    val schedule = splitSchedulesList[index]
                    Logger2.debug("Schedule", "split schedule index :$index schedule :$schedule")
                    if (schedule.length >= 10) {
                        val splitScheduleStartTimeDigits = schedule.substring(2, 6).toInt()
                        Logger2.debug("Schedule", "splitScheduleStartTimeDigits :$splitScheduleStartTimeDigits")
                        val splitScheduleEndTimeDigits = schedule.substring(6, 10).toInt()
                        Logger2.debug("Schedule", "splitScheduleEndTimeDigits :$splitScheduleEndTimeDigits")
                        // Each days string must be at least 9 characters long, or substring
                        // throws.
                        val splitScheduleDays = splitScheduleDaysList[index].substring(2, 9)
                        Logger2.debug("Schedule", "splitScheduleDays :$splitScheduleDays")
                        // zip stops at the shorter string. A conflict needs at least one position
                        // where both strings hold '1'.
                        val isDayConflict = splitScheduleDays.zip(selectedDays).any { (scheduledDay, selectedDay) ->
                            scheduledDay == '1' && selectedDay == '1'
                        }
                        Logger2.debug("Schedule", "isDayConflict :$isDayConflict")
                        if (isDayConflict) {
                            // Ranges that only touch do not conflict because both comparisons are
                            // strict. For example, existing 0800-1000 and new 1000-1200 pass,
                            // since 1000 < 1000 is false.
                            if (endTime > splitScheduleStartTimeDigits && startTime < splitScheduleEndTimeDigits) {
                                if (startTime in splitScheduleStartTimeDigits..splitScheduleEndTimeDigits) {
                                    Logger2.debug("Schedule", "New schedule start is in side")
                                    return true
                                }
                                if (endTime in splitScheduleStartTimeDigits..splitScheduleEndTimeDigits) {
                                    Logger2.debug("Schedule", "New schedule end is in side")
                                    return true
                                }
                                if (splitScheduleStartTimeDigits in startTime..endTime &&
                                    splitScheduleEndTimeDigits in startTime..endTime
                                ) {
                                    Logger2.debug("Schedule", "New schedule covers")
                                    return true
                                }
                            } else {
                                Logger2.debug("Schedule", "New schedule is outside")
                            }
                        }
                    }
                }
            } else {
                Logger2.debug(
                    "Schedule",
                    " Split Size miss match. ${splitSchedulesList.size} and ${splitScheduleDaysList.size}"
                )
            }
            return false
        }

        /**
         * Moves the last day flag to the front, shifting every day by one position.
         */
        @JvmStatic
        fun shiftScheduleDays(scheduleDays: String): String {
            // Rotates right by one and wraps, e.g. "1100000" becomes "0110000" and "0000001"
            // becomes "1000000". An empty string throws NoSuchElementException from last().
            val daysBuilder = StringBuilder()
            daysBuilder.append(scheduleDays.last())
            daysBuilder.append(scheduleDays.substring(0, scheduleDays.length - 1))
            Logger2.debug("Schedule", "scheduleDays :$scheduleDays")
            Logger2.debug("Schedule", "shifted scheduleDays:$daysBuilder")
            return daysBuilder.toString()
        }

        @JvmStatic
        fun parseCommandArgumentFromResponse(command: String): String {
            // Returns the text between the first and second colon, e.g. "A:B:C" gives "B". Input
            // without a colon throws.
            val parts = command.split(":")
            return parts[1]
        }

        @JvmStatic
        fun String.removeUChars(): String {
            // Removes every "U" anywhere in the string, not only at the ends, e.g. " U12U " gives
            // "12".
            return this.replace("U", "").trim()
        }
    }
}
