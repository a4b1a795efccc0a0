/*
 * Holds the inverter dashboard's state. It turns user actions into device writes, device replies
 * into state, and a weather API reply into a daily forecast. Each device setter first copies the
 * new value into uiState. Then, depending on which helper the base class holds, it sends either a
 * BLE write with a paired read id passed to addSavingDisabledCommand, or a cloud text command.
 * Replies arrive as (value, commandId) pairs in updateFromResponse, which maps each id to one
 * field; the bitmask ids also update the shared errorAlarm, which updateAlertState ranks into a
 * single alert. The tab command lists choose which ids are polled, and the callbacks onConnected,
 * onCommunicationReady and onSetupComplete start the collectors.
 */
package app.dashboard2

import analytics.Analytics
import android.content.res.Resources
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.ble.BleCommand
import com.google.gson.Gson
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import com.lorriro.smart.webservice.weather.Weather
import com.lorriro.smart.webservice.weather.WeatherResponse
import app.obd.CommandCache
import app.communication.CommunicationArgs
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import app.inverter.InverterAlarmData
import app.inverter.InverterDashboardData
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.logging.Logger2
import app.model.BottomSheetSelectionItem
import app.model.WeatherItem
import app.network.ApiResult
import app.network.ApiUtil
import app.nous.communication.NousCommunicationHelper
import org.json.JSONException
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.repository.ProductDataSource
import app.repository.WeatherForecastDataSource
import app.alerts.AlertState
import app.alerts.ConnectionState
import app.alerts.DeviceState
import app.state.OtaUpdateState
import app.state.UiState

/**
 * Takes every flow it writes from its constructor instead of creating them, so the caller keeps
 * references to the same uiState, connectionState, forecastState, alertState and otaUpdateState
 * objects. Several public vals below are only second names for these instances.
 */
open class InverterDashboardViewModel(
    val tabStateFlow: MutableStateFlow<DeviceState>,
    val infoStateFlow: MutableStateFlow<app.state.DeviceState>,
    val weatherForecastRepository: WeatherForecastDataSource,
    val configRepository: ProductDataSource,
    private val nousRepository: NousRepository,
    val gson: Gson,
    val apiUtil: ApiUtil,
    val dataStoreRepository: DataStoreRepository,
    val connectionState: MutableStateFlow<ConnectionState>,
    val forecastState: MutableStateFlow<UiState>,
    val uiState: MutableStateFlow<InverterDashboardData>,
    private val analytics: Analytics,
    private val alertState: MutableStateFlow<AlertState>,
    private val otaUpdateState: MutableStateFlow<OtaUpdateState>,
    private val otaUpdateRepository: OtaUpdateDataSource,
    override val resources: Resources,
    val myProductsDbRepository: MyProductsDbRepository
) : BaseDashboardViewModel() {
    var smartPageIndex = 0
    /**
     * Assigned only by a successful fetchWeatherForecast. getCityName checks isInitialized before
     * reading it; any other read before the first success would throw.
     */
    lateinit var weatherResponse: WeatherResponse
    /**
     * Starts as a dash and is not updated by any method here. updateFromResponse stores the raw
     * firmware number in uiState instead.
     */
    var firmwareVersionText = "-"
    var selectedTariff: BottomSheetSelectionItem? = null

    /** Set by the dashboard activity; the solar tab's refresh asks it for the phone's position. */
    lateinit var locationClient: com.google.android.gms.location.FusedLocationProviderClient

    /** Sends the phone's position as the product's coordinates, then reloads the forecast. */
    suspend fun fetchCoordinates() = InverterFetchCoordinatesJob(this).execute()
    /**
     * One list reused across fetches. Each success clears and refills it, then hands this same
     * instance to forecastState.
     */
    private val forecastItems = arrayListOf<WeatherItem>()
    /**
     * deviceStateFlow, deviceStatusFlow, infoFlow and alertStateFlow are the very objects uiState,
     * connectionState, forecastState and alertState, so a write under either name is seen under
     * both.
     */
    val deviceStateFlow = uiState
    val deviceStatusFlow = connectionState
    val infoFlow = forecastState
    val alertStateFlow = alertState
    var shouldRefresh = false
    /**
     * connectionFlow holds otaUpdateState, the flow that onStateChanged writes and stateFlow
     * returns.
     */
    val connectionFlow = otaUpdateState
    /**
     * Each loaded flag and its Flow twin are one instance. No method in this class moves either of
     * them off false.
     */
    val smartTabLoaded = MutableStateFlow(false)
    val smartTabLoadedFlow = smartTabLoaded
    val usageTabLoaded = MutableStateFlow(false)
    val usageTabLoadedFlow = usageTabLoaded

    /** The demo dashboard's view model answers true; a real device never is one. */
    open fun isDemoMode(): Boolean = false

    /**
     * A plain value write. The init methods call it from IO coroutines, which MutableStateFlow
     * accepts from any thread.
     */
    fun setConnectionState(newState: ConnectionState) {
        this.connectionState.value = newState
    }

    /**
     * Forwards each OTA state into otaUpdateState, so stateFlow and connectionFlow both report it.
     * It is final, so subclasses cannot change this routing.
     */
    final override fun onStateChanged(newState: OtaUpdateState) {
        otaUpdateState.value = newState
    }

    final override val stateFlow: StateFlow<OtaUpdateState>
        get() = connectionFlow

    /**
     * The id passed to addSavingDisabledCommand is the one updateFromResponse maps to the same
     * field, here 211 for isHolidayModeEnabled. The setters below follow this pairing.
     */
    open fun toggleHolidayMode() {
        // Local state flips first, so the switch moves at once, before any device reply. If the
        // helper is neither the BLE nor the cloud type, only this local flip happens.
        val enabled = !uiState.value.isHolidayModeEnabled
        uiState.value = uiState.value.copy(isHolidayModeEnabled = enabled)
        if (communicationHelper is BleCommunicationHelper) {
            val bytes = if (enabled) CommandCache.CommandBuilder.parseHex("0xFF 0x01 0x00 0x26 0x0C 0x00 0xFF 0xFF")
            else CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x26 0x0C 0x00 0xFF 0xFF")
            sendCommand(BleCommand(212, bytes))
            addSavingDisabledCommand(211)
        } else if (communicationHelper is NousCommunicationHelper) {
            // The cloud path sends a register:value text, here 1 for on and 0 for off. No read id
            // is registered on this path.
            communicationHelper.sendCloudCommand(if (enabled) "VG036:1" else "VG036:0")
        }
    }

    /**
     * Any nonzero buzzerSettings counts as active. So 1 and 2 both turn it off to 0, while turning
     * it on always stores 2, never 1.
     */
    open fun toggleBuzzer() {
        val wasActive = uiState.value.buzzerSettings != 0
        val next = if (wasActive) 0 else 2
        uiState.value = uiState.value.copy(buzzerSettings = next)
        if (communicationHelper is BleCommunicationHelper) {
            // Turning off and turning on use different write ids, 506 and 508. Both register the
            // single read id 505, which updateFromResponse maps to buzzerSettings.
            val command = if (wasActive) {
                BleCommand(506, CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x20 0x0C 0x00 0xFF 0xFF"))
            } else {
                BleCommand(508, CommandCache.CommandBuilder.parseHex("0xFF 0x02 0x00 0x20 0x0C 0x00 0xFF 0xFF"))
            }
            sendCommand(command)
            addSavingDisabledCommand(505)
        } else if (communicationHelper is NousCommunicationHelper) {
            communicationHelper.sendCloudCommand(if (wasActive) "VG034:0" else "VG034:2")
        }
    }

    /**
     * uiState stores the option as given. Over BLE, any option other than 0 and 1, for example 2,
     * sends the same payload as 0, while the cloud command carries the raw option, as VG023:2.
     */
    fun setChargeMode(option: Int) {
        uiState.value = uiState.value.copy(chargingMode = option)
        if (communicationHelper is BleCommunicationHelper) {
            val bytes = when (option) {
                0 -> CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x1A 0x0C 0x00 0xFF 0xFF")
                1 -> CommandCache.CommandBuilder.parseHex("0xFF 0x01 0x00 0x1A 0x0C 0x00 0xFF 0xFF")
                else -> CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x1A 0x0C 0x00 0xFF 0xFF")
            }
            // Written under id 312 but registered under 303, the id updateFromResponse maps to
            // chargingMode.
            sendCommand(BleCommand(312, bytes))
            addSavingDisabledCommand(303)
        } else if (communicationHelper is NousCommunicationHelper) {
            communicationHelper.sendCloudCommand("VG023:$option")
        }
    }

    open fun toggleDayTimeLoadUsage() {
        val enabled = !uiState.value.isDayTimeLoadUsageEnabled
        uiState.value = uiState.value.copy(isDayTimeLoadUsageEnabled = enabled)
        if (communicationHelper is BleCommunicationHelper) {
            // Enabling sends the payload listed for 0 and VG185:0, and disabling sends the one for
            // 1. This is the inverse that updateFromResponse's 308 case reads back.
            val bytes = if (enabled) CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x84 0x0C 0x00 0xFF 0xFF")
            else CommandCache.CommandBuilder.parseHex("0xFF 0x01 0x00 0x84 0x0C 0x00 0xFF 0xFF")
            sendCommand(BleCommand(310, bytes))
            addSavingDisabledCommand(308)
        } else if (communicationHelper is NousCommunicationHelper) {
            communicationHelper.sendCloudCommand(if (enabled) "VG185:0" else "VG185:1")
        }
    }

    open fun toggleExtraBackup() {
        val enabled = !uiState.value.isExtraBackupEnabled
        uiState.value = uiState.value.copy(isExtraBackupEnabled = enabled)
        if (communicationHelper is BleCommunicationHelper) {
            // On read-back, case 213 counts as enabled only when the device reports exactly 1000,
            // so any other nonzero value shows the switch off.
            val bytes = if (enabled) CommandCache.CommandBuilder.parseHex("0xFF 0xE8 0x03 0x6E 0x0C 0x00 0xFF 0xFF")
            else CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x6E 0x0C 0x00 0xFF 0xFF")
            sendCommand(BleCommand(214, bytes))
            addSavingDisabledCommand(213)
        } else if (communicationHelper is NousCommunicationHelper) {
            communicationHelper.sendCloudCommand(if (enabled) "VG072:1" else "VG072:0")
        }
    }

    /**
     * -1 means the mains force cut is off. Values other than 30, 60, 120, 180 and 240, including -1,
     * fall through to the last time payload, while uiState still stores the raw value.
     */
    open fun setMainsForceCut(value: Int) {
        val isActive = value != -1
        uiState.value = uiState.value.copy(isMainsForceCutEnabled = isActive, mainForceCutTime = value)
        if (communicationHelper is BleCommunicationHelper) {
            val timeoutBytes = when (value) {
                30 -> CommandCache.CommandBuilder.parseHex("0xFF 0x1E 0x00 0x2A 0x0C 0x00 0xFF 0xFF")
                60 -> CommandCache.CommandBuilder.parseHex("0xFF 0x3C 0x00 0x2A 0x0C 0x00 0xFF 0xFF")
                120 -> CommandCache.CommandBuilder.parseHex("0xFF 0x78 0x00 0x2A 0x0C 0x00 0xFF 0xFF")
                180 -> CommandCache.CommandBuilder.parseHex("0xFF 0xB4 0x00 0x2A 0x0C 0x00 0xFF 0xFF")
                240 -> CommandCache.CommandBuilder.parseHex("0xFF 0xF0 0x00 0x2A 0x0C 0x00 0xFF 0xFF")
                else -> CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x2A 0x0C 0x00 0xFF 0xFF")
            }
            // The active flag depends only on whether value is -1. An unlisted value such as 90
            // therefore marks the feature on while its timeout write uses the fallback payload.
            val activeBytes = if (isActive) CommandCache.CommandBuilder.parseHex("0xFF 0x01 0x00 0x28 0x0C 0x00 0xFF 0xFF")
            else CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x28 0x0C 0x00 0xFF 0xFF")
            // The timeout write is listed before the active-flag write. Both read ids are
            // registered, 207 for mainForceCutTime and 204 for isMainsForceCutEnabled.
            sendCommandList(listOf(BleCommand(206, timeoutBytes), BleCommand(205, activeBytes)))
            addSavingDisabledCommand(207)
            addSavingDisabledCommand(204)
        } else if (communicationHelper is NousCommunicationHelper) {
            // Both cloud writes run in one IO coroutine: VG037 with the raw value, then VG038 with
            // the flag after a 500 ms delay. The caller does not wait for either.
            viewModelScope.launch(Dispatchers.IO) {
                communicationHelper.sendCloudCommand("VG037:$value")
                delay(500)
                communicationHelper.sendCloudCommand(if (isActive) "VG038:1" else "VG038:0")
            }
        }
    }

    open fun toggleApplianceMode() {
        val enabled = !uiState.value.isApplianceModeEnabled
        uiState.value = uiState.value.copy(isApplianceModeEnabled = enabled)
        if (communicationHelper is BleCommunicationHelper) {
            val bytes = if (enabled) CommandCache.CommandBuilder.parseHex("0xFF 0x01 0x00 0x32 0x0C 0x00 0xFF 0xFF")
            else CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x32 0x0C 0x00 0xFF 0xFF")
            // Write id 216 pairs with read id 215, which both tab poll lists include.
            sendCommand(BleCommand(216, bytes))
            addSavingDisabledCommand(215)
        } else if (communicationHelper is NousCommunicationHelper) {
            communicationHelper.sendCloudCommand(if (enabled) "VG100:1" else "VG100:0")
        }
    }

    /**
     * Only 50 to 100 in steps of 10 have payloads. Any other value, 55 say, stores 55 locally but
     * sends the 50 payload over BLE, while the cloud receives VG050:55.
     */
    open fun setLoadAlarm(value: Int) {
        uiState.value = uiState.value.copy(loadAlarm = value)
        if (communicationHelper is BleCommunicationHelper) {
            val bytes = when (value) {
                50 -> CommandCache.CommandBuilder.parseHex("0xFF 0x32 0x00 0x3A 0x0C 0x00 0xFF 0xFF")
                60 -> CommandCache.CommandBuilder.parseHex("0xFF 0x3C 0x00 0x3A 0x0C 0x00 0xFF 0xFF")
                70 -> CommandCache.CommandBuilder.parseHex("0xFF 0x46 0x00 0x3A 0x0C 0x00 0xFF 0xFF")
                80 -> CommandCache.CommandBuilder.parseHex("0xFF 0x50 0x00 0x3A 0x0C 0x00 0xFF 0xFF")
                90 -> CommandCache.CommandBuilder.parseHex("0xFF 0x5A 0x00 0x3A 0x0C 0x00 0xFF 0xFF")
                100 -> CommandCache.CommandBuilder.parseHex("0xFF 0xF4 0x01 0x3A 0x0C 0x00 0xFF 0xFF")
                else -> CommandCache.CommandBuilder.parseHex("0xFF 0x32 0x00 0x3A 0x0C 0x00 0xFF 0xFF")
            }
            sendCommand(BleCommand(502, bytes))
            addSavingDisabledCommand(501)
        } else if (communicationHelper is NousCommunicationHelper) {
            communicationHelper.sendCloudCommand("VG050:$value")
        }
    }

    /**
     * Read-back case 503 treats only a reported 1100 as on, so a poll reporting any other value
     * shows the alarm off.
     */
    open fun toggleLowBattery() {
        val enabled = !uiState.value.lowBatteryAlarm
        uiState.value = uiState.value.copy(lowBatteryAlarm = enabled)
        if (communicationHelper is BleCommunicationHelper) {
            val bytes = if (enabled) CommandCache.CommandBuilder.parseHex("0xFF 0x4C 0x04 0x3E 0x0C 0x00 0xFF 0xFF")
            else CommandCache.CommandBuilder.parseHex("0xFF 0x64 0x00 0x3E 0x0C 0x00 0xFF 0xFF")
            sendCommand(BleCommand(504, bytes))
            addSavingDisabledCommand(503)
        } else if (communicationHelper is NousCommunicationHelper) {
            communicationHelper.sendCloudCommand(if (enabled) "VG071:1" else "VG071:0")
        }
    }

    /**
     * The cloud text is chosen from wasOn and the BLE payload from enabled. Since enabled is
     * !wasOn, both go the same way; turning a running inverter off sends VG094:0.
     */
    open fun togglePower() {
        val wasOn = uiState.value.isPowerOn
        val enabled = !wasOn
        uiState.value = uiState.value.copy(isPowerOn = enabled)
        if (communicationHelper is BleCommunicationHelper) {
            val bytes = if (enabled) CommandCache.CommandBuilder.parseHex("0xFF 0x01 0x00 0x16 0x0C 0x00 0xFF 0xFF")
            else CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x16 0x0C 0x00 0xFF 0xFF")
            sendCommand(BleCommand(107, bytes))
            addSavingDisabledCommand(106)
        } else if (communicationHelper is NousCommunicationHelper) {
            communicationHelper.sendCloudCommand(if (wasOn) "VG094:0" else "VG094:1")
        }
    }

    /**
     * Values other than 0 and 1, for example 5, send the payload for 2 over BLE, while uiState and
     * the cloud get the raw 5.
     */
    open fun setPowerMode(value: Int) {
        uiState.value = uiState.value.copy(powerMode = value)
        if (communicationHelper is BleCommunicationHelper) {
            val bytes = when (value) {
                0 -> CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x18 0x0C 0x00 0xFF 0xFF")
                1 -> CommandCache.CommandBuilder.parseHex("0xFF 0x01 0x00 0x18 0x0C 0x00 0xFF 0xFF")
                else -> CommandCache.CommandBuilder.parseHex("0xFF 0x02 0x00 0x18 0x0C 0x00 0xFF 0xFF")
            }
            sendCommand(BleCommand(302, bytes))
            addSavingDisabledCommand(301)
        } else if (communicationHelper is NousCommunicationHelper) {
            communicationHelper.sendCloudCommand("VG021:$value")
        }
    }

    /**
     * Unlike setPowerMode, the fallback here is the 0 payload, so an unlisted mode goes out over
     * BLE the same as 0.
     */
    fun setPowerSaverMode(value: Int) {
        uiState.value = uiState.value.copy(powerSaverMode = value)
        if (communicationHelper is BleCommunicationHelper) {
            val bytes = when (value) {
                0 -> CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x80 0x0C 0x00 0xFF 0xFF")
                1 -> CommandCache.CommandBuilder.parseHex("0xFF 0x01 0x00 0x80 0x0C 0x00 0xFF 0xFF")
                else -> CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x80 0x0C 0x00 0xFF 0xFF")
            }
            // Write id 309 pairs with read id 307, the id updateFromResponse maps to
            // powerSaverMode.
            sendCommand(BleCommand(309, bytes))
            addSavingDisabledCommand(307)
        } else if (communicationHelper is NousCommunicationHelper) {
            communicationHelper.sendCloudCommand("VG183:$value")
        }
    }

    open fun toggleTurboCharging() {
        val enabled = !uiState.value.isTurboCharging
        uiState.value = uiState.value.copy(isTurboCharging = enabled)
        if (communicationHelper is BleCommunicationHelper) {
            val bytes = if (enabled) CommandCache.CommandBuilder.parseHex("0xFF 0x01 0x00 0x30 0x0C 0x00 0xFF 0xFF")
            else CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x30 0x0C 0x00 0xFF 0xFF")
            // Write id 210 pairs with read id 209, which both the smart and the status tab lists
            // poll.
            sendCommand(BleCommand(210, bytes))
            addSavingDisabledCommand(209)
        } else if (communicationHelper is NousCommunicationHelper) {
            communicationHelper.sendCloudCommand(if (enabled) "VG099:1" else "VG099:0")
        }
    }

    /**
     * The index is stored as voltageRegulatorValue, the field that read id 201 fills. Each of 1 to
     * 7 has its own payload; 0 and anything outside that range fall to the 0 payload.
     */
    open fun setOperatingMode(selectedIndex: Int) {
        uiState.value = uiState.value.copy(voltageRegulatorValue = selectedIndex)
        if (communicationHelper is BleCommunicationHelper) {
            val bytes = when (selectedIndex) {
                1 -> CommandCache.CommandBuilder.parseHex("0xFF 0x01 0x00 0x24 0x0C 0x00 0xFF 0xFF")
                2 -> CommandCache.CommandBuilder.parseHex("0xFF 0x02 0x00 0x24 0x0C 0x00 0xFF 0xFF")
                3 -> CommandCache.CommandBuilder.parseHex("0xFF 0x03 0x00 0x24 0x0C 0x00 0xFF 0xFF")
                4 -> CommandCache.CommandBuilder.parseHex("0xFF 0x04 0x00 0x24 0x0C 0x00 0xFF 0xFF")
                5 -> CommandCache.CommandBuilder.parseHex("0xFF 0x05 0x00 0x24 0x0C 0x00 0xFF 0xFF")
                6 -> CommandCache.CommandBuilder.parseHex("0xFF 0x06 0x00 0x24 0x0C 0x00 0xFF 0xFF")
                7 -> CommandCache.CommandBuilder.parseHex("0xFF 0x07 0x00 0x24 0x0C 0x00 0xFF 0xFF")
                else -> CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x24 0x0C 0x00 0xFF 0xFF")
            }
            sendCommand(BleCommand(202, bytes))
            addSavingDisabledCommand(201)
        } else if (communicationHelper is NousCommunicationHelper) {
            communicationHelper.sendCloudCommand("VG035:$selectedIndex")
        }
    }

    fun setWelcomeReady() {
        // Sets isWelcome only once. It does nothing when the base class's savingEnabled is false
        // or the flag is already true, so repeated calls emit nothing new.
        if (this.savingEnabled && !this.deviceStateFlow.value.isWelcome) {
            this.uiState.value = this.uiState.value.copy(isWelcome = true)
        }
    }

    /**
     * Over BLE, only the listed offsets have payloads, and any other offset sends the same bytes
     * as 32400. The write goes out under id 217, but the id registered is 311, the one mapped to
     * nightForcedPowerCutTime.
     */
    open fun setNightForcedPowerCutTime(startValue: Int) {
        // updateFromResponse maps both 217 and 311 to nightForcedPowerCutTime, so a reply to
        // either id overwrites the value stored here.
        uiState.value = uiState.value.copy(nightForcedPowerCutTime = startValue)
        if (communicationHelper is BleCommunicationHelper) {
            val bytes = when (startValue) {
                0 -> CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x86 0x0C 0x00 0xFF 0xFF")
                14400 -> CommandCache.CommandBuilder.parseHex("0xFF 0x40 0x38 0x86 0x0C 0x00 0xFF 0xFF")
                32400 -> CommandCache.CommandBuilder.parseHex("0xFF 0x90 0x7E 0x86 0x0C 0x00 0xFF 0xFF")
                34200 -> CommandCache.CommandBuilder.parseHex("0xFF 0x98 0x85 0x86 0x0C 0x00 0xFF 0xFF")
                36000 -> CommandCache.CommandBuilder.parseHex("0xFF 0xA0 0x8C 0x86 0x0C 0x00 0xFF 0xFF")
                37800 -> CommandCache.CommandBuilder.parseHex("0xFF 0xA8 0x93 0x86 0x0C 0x00 0xFF 0xFF")
                39600 -> CommandCache.CommandBuilder.parseHex("0xFF 0xB0 0x9A 0x86 0x0C 0x00 0xFF 0xFF")
                41400 -> CommandCache.CommandBuilder.parseHex("0xFF 0xB8 0xA1 0x86 0x0C 0x00 0xFF 0xFF")
                else -> CommandCache.CommandBuilder.parseHex("0xFF 0x90 0x7E 0x86 0x0C 0x00 0xFF 0xFF")
            }
            sendCommand(BleCommand(217, bytes))
            addSavingDisabledCommand(311)
        } else if (communicationHelper is NousCommunicationHelper) {
            communicationHelper.sendCloudCommand("VG219:$startValue")
        }
    }

    open fun resetBatteryLock() {
        // batteryLockStatus drops to 0 locally before any reply, and read 305 later overwrites it
        // with what the device reports. Unlike the setters, the cloud command here is the fixed
        // VG105:1.
        this.uiState.value = this.uiState.value.copy(batteryLockStatus = 0)
        if (this.communicationHelper is BleCommunicationHelper) {
            val command = CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x2E 0x0C 0x00 0xFF 0xFF")
            sendCommand(BleCommand(306, command))
            addSavingDisabledCommand(305)
        } else if (this.communicationHelper is NousCommunicationHelper) {
            this.communicationHelper.sendCloudCommand("VG105:1")
        }
    }

    /**
     * Holds pure helpers and a fixed poll list that read no view-model state, so they can be
     * called without an instance.
     */
    companion object {
        // Precision 1 and the C002/C001 models report savings in finer units than the rest.
        fun scaleSolarValue(value: Int, powerConfig: Int, powerDataPrecision: Int, modelCode: String?, isCurrent: Boolean): Float {
            // Example with value 12345: precision 1 divides by 10000 to give 1.2345, or by 10 to
            // give 1234.5 for the current reading. Any other precision on another model gives
            // 12.345, or returns 12345 unchanged for the current reading.
            var data = value.toFloat()
            // This bit matters only for the second model code in the test below. With it set, that
            // model takes the divide-by-1000 branch; with it clear, it takes the finer branch.
            val isMicroScale = (powerConfig and 16384) == 16384
            val divisor: Float
            if (powerDataPrecision != 1 && modelCode != "C002" && (modelCode != "C001" || isMicroScale)) {
                if (isCurrent) {
                    return data
                }
                divisor = 1000f
            } else {
                divisor = if (isCurrent) 10f else 10000f
            }
            data /= divisor
            return data
        }

        /**
         * Each main label is followed by a comma, so two entries give "Rain,Clouds," with a
         * trailing comma. A null list leaves the builder untouched.
         */
        fun appendMainWeather(builder: StringBuilder, list: List<Weather>?) {
            if (list != null) {
                for (weather in list) {
                    builder.append(weather.main)
                    builder.append(",")
                }
            }
        }

        /**
         * Eight reads in a fixed order. Each id is one that updateFromResponse handles, so every
         * reply lands in a field. The 122 and 118 payloads are the same ones the other tab lists
         * use.
         */
        fun solarTabCommands(): List<BleCommand<ByteArray>> {
            return listOf(
                BleCommand(122, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x1E 0x0C 0x01 0xFF 0xFF")),
                BleCommand(304, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x1C 0x0C 0x01 0xFF 0xFF")),
                BleCommand(118, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x90 0x0C 0x01 0xFF 0xFF")),
                BleCommand(701, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x7C 0x0C 0x01 0xFF 0xFF")),
                BleCommand(702, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x7E 0x0C 0x01 0xFF 0xFF")),
                BleCommand(703, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x7A 0x0C 0x01 0xFF 0xFF")),
                BleCommand(113, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x74 0x0C 0x01 0xFF 0xFF")),
                BleCommand(7, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x8A 0x0C 0x01 0xFF 0xFF"))
            )
        }
    }

    open fun fetchWeatherForecast() {
        // Does nothing, and leaves forecastState unchanged, unless both coordinates of deviceInfo
        // are known.
        if (deviceInfo?.latitude != null && deviceInfo?.longitude != null) {
            viewModelScope.launch {
                // The result is one of the three ApiResult cases handled below. Both failure cases
                // log and reset forecastState to Idle.
                when (val result = apiUtil.safeApiCall {
                    weatherForecastRepository.getWeatherForecast(deviceInfo?.latitude, deviceInfo?.longitude)
                }) {
                    is ApiResult.SuccessResult -> {
                        // The value is cast without a check, so the repository is expected to
                        // return a WeatherResponse for this call.
                        val body = result.value as WeatherResponse
                        weatherResponse = body
                        val dateSet = LinkedHashSet<String>()
                        val forecasts = forecastItems

                        try {
                            // Cleared before parsing so a second fetch does not append to the
                            // first. This is also the list the previous WeatherDataAvailable
                            // holds.
                            forecasts.clear()
                            for (item in body.list) {
                                // Takes the text before the first space as the day, so dt_txt is
                                // expected to hold a date, a space and a time. The LinkedHashSet
                                // keeps each day once, in first-seen order.
                                val fullDate = item.dt_txt.substring(0, item.dt_txt.indexOf(" "))
                                dateSet.add(fullDate)
                            }

                            for (dateString in dateSet) {
                                val weatherKeywords = StringBuilder()
                                var temp = 0f
                                var count = 0

                                // Entries are scanned in list order, and the loop stops at the
                                // first non-matching entry after a match, so each day's entries
                                // must be contiguous. Example: 09:00 at 10 and 15:00 at 14 give a
                                // sum of 24, count 2, average 12. If a 12:00 entry at 20 follows
                                // the 09:00 one, the scan stops there with temp 20 and count 1,
                                // and later entries for that day are ignored.
                                for (detail in body.list) {
                                    val dt = detail.dt_txt
                                    if (dt.contains(dateString)) {
                                        temp += detail.main.temp.toFloat()
                                        if (!detail.dt_txt.contains("12:00:00")) {
                                            appendMainWeather(weatherKeywords, detail.weather)
                                            count++
                                            continue
                                        }
                                        // The midday entry alone stands for the day.
                                        temp = detail.main.temp.toFloat()
                                        weatherKeywords.delete(0, weatherKeywords.length)
                                        appendMainWeather(weatherKeywords, detail.weather)
                                        count = 1
                                        break
                                    } else if (count > 0) {
                                        break
                                    }
                                }

                                var formattedDate = ""
                                // A parse failure is swallowed and the label keeps its initial
                                // value, so one bad date does not drop the whole forecast.
                                try {
                                    val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                                    val outputFormat = SimpleDateFormat("dd MMM", Locale.ENGLISH)
                                    val date = inputFormat.parse(dateString)
                                    formattedDate = outputFormat.format(date)
                                } catch (ignored: Exception) {}

                                // count is at least 1 for every day in dateSet, because the entry
                                // that added the day matches it during the scan.
                                val avgTemp = (temp / count).roundToInt()
                                forecasts.add(
                                    WeatherItem(
                                        formattedDate,
                                        avgTemp,
                                        weatherKeywords.toString()
                                    )
                                )
                            }
                            // Emits only after every day is built. A JSONException part-way
                            // through leaves forecastState as it was, with the list partly
                            // refilled.
                            forecastState.value = UiState.WeatherDataAvailable(forecasts)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    is ApiResult.HttpError -> {
                        Logger2.error("InverterDashboardViewModel", "Response : Error")
                        forecastState.value = UiState.Idle
                    }
                    is ApiResult.ExceptionResult -> {
                        Logger2.error("InverterDashboardViewModel", "Response : Exception")
                        forecastState.value = UiState.Idle
                    }
                }
            }
        }
    }

    /**
     * Sets each flag from one bit: 1 overload, 2 short circuit, 4 low battery, 64 breaker or fuse,
     * 128 back feed, 256 over temperature, 512 feedback fail, 4096 water topping and 16384 battery
     * high. For example, flags 5 gives overload and low battery.
     */
    fun applyAlarmFlags(flags: Int): InverterAlarmData {
        val modelName = deviceInfo?.productName ?: ""
        // Changes the errorAlarm object already in uiState rather than a copy, so the solar flags
        // set by applySolarAlarmFlags stay as they were.
        val alarm = uiState.value.errorAlarm
        alarm.isOverload = (flags and 1) == 1
        alarm.isShortCircuit = (flags and 2) == 2
        alarm.isLowBattery = (flags and 4) == 4

        // When bit 64 is set, the breaker-trip flag is set for the three listed product names and
        // the fuse flag for any other name, including a missing one. Only the chosen flag is set
        // and the other keeps its earlier value. Both are cleared only when the bit is off.
        if ((flags and 64) == 64) {
            if (!TextUtils.isEmpty(modelName) && (modelName.contains("SMART 2300") ||
                        modelName.contains("SMART 3500") ||
                        modelName.contains("SYNERGY SMART 1850"))) {
                alarm.isMcbTrip = true
            } else {
                alarm.isFuseBlown = true
            }
        } else {
            alarm.isMcbTrip = false
            alarm.isFuseBlown = false
        }

        alarm.isBackFeed = (flags and 128) == 128
        alarm.isOverTemperature = (flags and 256) == 256
        alarm.isFeedbackFail = (flags and 512) == 512
        alarm.isWaterTopping = (flags and 4096) == 4096
        alarm.isBatteryHigh = (flags and 16384) == 16384
        return alarm
    }

    /**
     * Shares the same errorAlarm instance as applyAlarmFlags. Only bits 2, 4 and 8 are read here.
     */
    fun applySolarAlarmFlags(flags: Int): InverterAlarmData {
        // Called from updateFromResponse's 118 case, which also stores the raw value as
        // solarAlarm.
        val alarm = uiState.value.errorAlarm
        alarm.isSolarPanelsVoltageHigh = (flags and 2) == 2
        alarm.isSolarPanelsConnectedReversely = (flags and 4) == 4
        alarm.isSolarChargerOverHeated = (flags and 8) == 8
        return alarm
    }

    fun updateAlertState() {
        val errors = uiState.value.errorAlarm
        // Only one alert is published, chosen by the first true flag in this order. So flags with
        // both overload and low battery set give LowBattery, and NoAlert appears only when every
        // flag is false.
        val state = when {
            errors.isWaterTopping -> AlertState.WaterTopping()
            errors.isBackFeed -> AlertState.BackFeed()
            errors.isFuseBlown -> AlertState.FuseBlown()
            errors.isMcbTrip -> AlertState.McbTrip()
            errors.isLowBattery -> AlertState.LowBattery()
            errors.isBatteryHigh -> AlertState.BatteryHigh()
            errors.isOverload -> AlertState.Overload()
            errors.isFeedbackFail -> AlertState.FeedbackFail()
            errors.isShortCircuit -> AlertState.ShortCircuit()
            errors.isOverTemperature -> AlertState.OverTemperature()
            errors.isSolarPanelsVoltageHigh -> AlertState.SolarPanelsVoltageHigh()
            errors.isSolarPanelsConnectedReversely -> AlertState.SolarPanelsConnectedReversely()
            errors.isSolarChargerOverHeated -> AlertState.SolarChargerOverHeated()
            else -> AlertState.NoAlert
        }
        alertState.value = state
    }

    open fun initBleCommunication(arguments: CommunicationArgs) {
        viewModelScope.launch(Dispatchers.IO) {
            // Idle: after the scan's ScanningFinished, Disconnected (a channel lost) would offer the connectivity choice again
            setConnectionState(ConnectionState.Idle)
            // The BLE path sets mode 1 and the Wi-Fi path mode 2 on the same args type. The state
            // change and the start both run on an IO coroutine, so the caller does not wait.
            arguments.mode = 1
            this@InverterDashboardViewModel.startBleCommunication(arguments)
        }
    }

    open fun initWiFiCommunication(arguments: CommunicationArgs) {
        viewModelScope.launch(Dispatchers.IO) {
            // The Wi-Fi path starts from Disconnected, not Idle. It fills the args with this
            // model's repositories, Gson and ApiUtil before handing them to
            // startCloudCommunication.
            setConnectionState(ConnectionState.Disconnected)
            arguments.nousRepository = nousRepository
            arguments.apiUtil = apiUtil
            arguments.gson = gson
            arguments.mode = 2
            arguments.otaUpdateRepository = otaUpdateRepository
            this@InverterDashboardViewModel.startCloudCommunication(arguments)
        }
    }

    open suspend fun isShowCoachMark(): Boolean? {
        // Returns the stored flag as it is; a null from the repository passes straight through to
        // the caller.
        return dataStoreRepository.isShowInverterCoachMark()
    }

    open fun getCityName(): String {
        // Returns an empty name until a forecast has succeeded, instead of touching the
        // uninitialized lateinit.
        return if (::weatherResponse.isInitialized) {
            weatherResponse.city.name
        } else ""
    }

    /**
     * Selector 1 is today, 2 is yesterday and 3 is total; any other selector throws. Only the
     * total is scaled with isCurrent set. solarAlarm is passed as the power config, so bit
     * 16384 of that field picks the scale for C001.
     */
    fun calculateSolarSavings(solarSavings: Int): Float {
        // Example: today's raw 2500 at precision 1 gives 0.25 through the divisor 10000, while a
        // raw total of 2500 at precision 1 gives 250.0 because isCurrent selects the divisor 10.
        val devModel = deviceStateFlow.value
        return when (solarSavings) {
            1 -> scaleSolarValue(
                devModel.solarSavingsToday,
                devModel.solarAlarm,
                devModel.dataPrecision,
                this.deviceInfo?.productCode,
                false
            )
            2 -> scaleSolarValue(
                devModel.solarSavingsYesterday,
                devModel.solarAlarm,
                devModel.dataPrecision,
                this.deviceInfo?.productCode,
                false
            )
            3 -> scaleSolarValue(
                devModel.solarSavingsTotal,
                devModel.solarAlarm,
                devModel.dataPrecision,
                this.deviceInfo?.productCode,
                true
            )
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun updateFromResponse(value: Int, commandId: Int) {
        // Each reply replaces uiState with a copy holding one new field, and an unknown id is
        // ignored. Ids 104 and 123 share modelNo and 217 and 311 share nightForcedPowerCutTime.
        // Both 6 and 118 write solarAlarm, but only 118 also rebuilds the solar alarm flags.
        when (commandId) {
            6 -> uiState.value = uiState.value.copy(solarAlarm = value)
            7 -> uiState.value = uiState.value.copy(isSolarCleaning = value == 1)
            307 -> uiState.value = uiState.value.copy(powerSaverMode = value)
            // Inverted: a reported 0 means setup is active, matching what toggleDayTimeLoadUsage sends.
            308 -> uiState.value = uiState.value.copy(isDayTimeLoadUsageEnabled = value == 0)
            104, 123 -> uiState.value = uiState.value.copy(modelNo = value)
            106 -> uiState.value = uiState.value.copy(isPowerOn = value == 1)
            108 -> uiState.value = uiState.value.copy(batteryPercentage = value)
            201 -> uiState.value = uiState.value.copy(voltageRegulatorValue = value)
            204 -> uiState.value = uiState.value.copy(isMainsForceCutEnabled = value == 1)
            207 -> uiState.value = uiState.value.copy(mainForceCutTime = value)
            209 -> uiState.value = uiState.value.copy(isTurboCharging = value == 1)
            211 -> uiState.value = uiState.value.copy(isHolidayModeEnabled = value == 1)
            // Cases 213 and 503 compare against one exact device value rather than 1, so a
            // reported 1 reads as off for both.
            213 -> uiState.value = uiState.value.copy(isExtraBackupEnabled = value == 1000)
            215 -> uiState.value = uiState.value.copy(isApplianceModeEnabled = value == 1)
            217 -> uiState.value = uiState.value.copy(nightForcedPowerCutTime = value)
            301 -> uiState.value = uiState.value.copy(powerMode = value)
            311 -> uiState.value = uiState.value.copy(nightForcedPowerCutTime = value)
            501 -> uiState.value = uiState.value.copy(loadAlarm = value)
            503 -> uiState.value = uiState.value.copy(lowBatteryAlarm = value == 1100)
            505 -> uiState.value = uiState.value.copy(buzzerSettings = value)
            401 -> uiState.value = uiState.value.copy(day1Count = value)
            402 -> uiState.value = uiState.value.copy(day2Count = value)
            403 -> uiState.value = uiState.value.copy(day3Count = value)
            404 -> uiState.value = uiState.value.copy(day4Count = value)
            405 -> uiState.value = uiState.value.copy(day5Count = value)
            406 -> uiState.value = uiState.value.copy(day6Count = value)
            407 -> uiState.value = uiState.value.copy(day7Count = value)
            // Scaled readings: 110, 116 and 601 divide by 100, and 117, 602 and 603 by 10. So a
            // raw 2305 on 603 is stored as 230.5.
            110 -> uiState.value = uiState.value.copy(mainsChargingCurrent = value / 100.0f)
            111 -> uiState.value = uiState.value.copy(batteryType = value)
            112 -> uiState.value = uiState.value.copy(loadPercentage = value)
            113 -> uiState.value = uiState.value.copy(dataPrecision = value)
            115 -> uiState.value = uiState.value.copy(firmwareVersion = value)
            116 -> uiState.value = uiState.value.copy(solarCurrent = value / 100.0f)
            117 -> uiState.value = uiState.value.copy(batteryVoltage = value / 10.0f)
            // The copy is built after applySolarAlarmFlags has already changed the same errorAlarm
            // object, so uiState keeps that one instance.
            118 -> uiState.value = uiState.value.copy(solarAlarm = value, errorAlarm = applySolarAlarmFlags(value))
            119 -> uiState.value = uiState.value.copy(solarGaugeStatus = value)
            121 -> uiState.value = uiState.value.copy(highBit = value)
            122 -> uiState.value = uiState.value.copy(alarmData = value, errorAlarm = applyAlarmFlags(value))
            303 -> uiState.value = uiState.value.copy(chargingMode = value)
            304 -> uiState.value = uiState.value.copy(backupMode = value)
            305 -> uiState.value = uiState.value.copy(batteryLockStatus = value)
            // Durations are converted to hours and capped at one day.
            409 -> {
                val data = uiState.value
                // Each raw unit is two seconds. Raw 5400 gives 10800 / 3600 = 3.00 hours, raw 100
                // gives 0.0556, rounded half-up to 0.06, and raw 45000 gives 25.00, capped to 24.
                // The float goes through toString so BigDecimal rounds the printed value.
                val duration = BigDecimal((value * 2.0f / 3600.0f).toString()).setScale(2, RoundingMode.HALF_UP)
                uiState.value = data.copy(day1Duration = minOf(duration.toFloat(), 24.0f))
            }
            // Cases 410 to 415 repeat the 409 formula for days 2 to 7.
            410 -> {
                val data = uiState.value
                val duration = BigDecimal((value * 2.0f / 3600.0f).toString()).setScale(2, RoundingMode.HALF_UP)
                uiState.value = data.copy(day2Duration = minOf(duration.toFloat(), 24.0f))
            }
            411 -> {
                val data = uiState.value
                val duration = BigDecimal((value * 2.0f / 3600.0f).toString()).setScale(2, RoundingMode.HALF_UP)
                uiState.value = data.copy(day3Duration = minOf(duration.toFloat(), 24.0f))
            }
            412 -> {
                val data = uiState.value
                val duration = BigDecimal((value * 2.0f / 3600.0f).toString()).setScale(2, RoundingMode.HALF_UP)
                uiState.value = data.copy(day4Duration = minOf(duration.toFloat(), 24.0f))
            }
            413 -> {
                val data = uiState.value
                val duration = BigDecimal((value * 2.0f / 3600.0f).toString()).setScale(2, RoundingMode.HALF_UP)
                uiState.value = data.copy(day5Duration = minOf(duration.toFloat(), 24.0f))
            }
            414 -> {
                val data = uiState.value
                val duration = BigDecimal((value * 2.0f / 3600.0f).toString()).setScale(2, RoundingMode.HALF_UP)
                uiState.value = data.copy(day6Duration = minOf(duration.toFloat(), 24.0f))
            }
            415 -> {
                val data = uiState.value
                val duration = BigDecimal((value * 2.0f / 3600.0f).toString()).setScale(2, RoundingMode.HALF_UP)
                uiState.value = data.copy(day7Duration = minOf(duration.toFloat(), 24.0f))
            }
            601 -> uiState.value = uiState.value.copy(loadCurrent = value / 100.0f)
            602 -> uiState.value = uiState.value.copy(outputVoltage = value / 10.0f)
            603 -> uiState.value = uiState.value.copy(mainsVoltage = value.toFloat() / 10)
            // Savings are stored raw; calculateSolarSavings scales them when they are read.
            701 -> uiState.value = uiState.value.copy(solarSavingsToday = value)
            702 -> uiState.value = uiState.value.copy(solarSavingsYesterday = value)
            703 -> uiState.value = uiState.value.copy(solarSavingsTotal = value)
        }
    }

    fun smartTabCommands(): List<BleCommand<ByteArray>> {
        // A null deviceInfo or a null isSolar counts as not solar, so only the 18 fixed reads are
        // returned.
        val isSolar = deviceInfo?.isSolar == true

        val commands = arrayListOf(
            BleCommand(122, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x1E 0x0C 0x01 0xFF 0xFF")),
            BleCommand(305, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x2E 0x0C 0x01 0xFF 0xFF")),
            BleCommand(304, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x1C 0x0C 0x01 0xFF 0xFF")),
            BleCommand(108, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x1E 0x0C 0x01 0xFF 0xFF")),
            BleCommand(209, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x30 0x0C 0x01 0xFF 0xFF")),
            BleCommand(211, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x26 0x0C 0x01 0xFF 0xFF")),
            BleCommand(215, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x32 0x0C 0x01 0xFF 0xFF")),
            BleCommand(213, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x6E 0x0C 0x01 0xFF 0xFF")),
            BleCommand(207, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x2A 0x0C 0x01 0xFF 0xFF")),
            BleCommand(217, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x90 0x0C 0x01 0xFF 0xFF")),
            BleCommand(301, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x18 0x0C 0x01 0xFF 0xFF")),
            BleCommand(204, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x28 0x0C 0x01 0xFF 0xFF")),
            BleCommand(201, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x24 0x0C 0x01 0xFF 0xFF")),
            BleCommand(303, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x1A 0x0C 0x01 0xFF 0xFF")),
            BleCommand(501, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x3A 0x0C 0x01 0xFF 0xFF")),
            BleCommand(503, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x3E 0x0C 0x01 0xFF 0xFF")),
            BleCommand(505, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x20 0x0C 0x01 0xFF 0xFF")),
            BleCommand(115, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0xCA 0x0B 0x01 0xFF 0xFF"))
        )

        // Solar devices also poll 118, 307, 308, 311 and 7, the reads for the solar alarm, power
        // saver, daytime load, night cut time and cleaning fields.
        if (isSolar) {
            commands.add(BleCommand(118, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x90 0x0C 0x01 0xFF 0xFF")))
            commands.add(BleCommand(307, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x80 0x0C 0x01 0xFF 0xFF")))
            commands.add(BleCommand(308, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x84 0x0C 0x01 0xFF 0xFF")))
            commands.add(BleCommand(311, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x86 0x0C 0x01 0xFF 0xFF")))
            commands.add(BleCommand(7, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x8A 0x0C 0x01 0xFF 0xFF")))
        }

        // toList copies into a read-only list, so callers cannot add to the list built here.
        return commands.toList()
    }

    fun statusTabCommands(): List<BleCommand<ByteArray>> {
        // Same shape as smartTabCommands: 18 fixed reads plus 4 solar reads. It includes 113, the
        // dataPrecision read that calculateSolarSavings depends on.
        val isSolar = deviceInfo?.isSolar == true

        val commands = arrayListOf(
            BleCommand(122, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x1E 0x0C 0x01 0xFF 0xFF")),
            BleCommand(304, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x1C 0x0C 0x01 0xFF 0xFF")),
            BleCommand(108, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x1E 0x0C 0x01 0xFF 0xFF")),
            BleCommand(603, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x08 0x0C 0x01 0xFF 0xFF")),
            BleCommand(204, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x28 0x0C 0x01 0xFF 0xFF")),
            BleCommand(110, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x2C 0x0C 0x01 0xFF 0xFF")),
            BleCommand(111, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x3C 0x0C 0x01 0xFF 0xFF")),
            BleCommand(115, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0xCA 0x0B 0x01 0xFF 0xFF")),
            BleCommand(209, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x30 0x0C 0x01 0xFF 0xFF")),
            BleCommand(117, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x10 0x0C 0x01 0xFF 0xFF")),
            BleCommand(602, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x0C 0x0C 0x01 0xFF 0xFF")),
            BleCommand(121, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0xCC 0x0B 0x01 0xFF 0xFF")),
            BleCommand(113, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x74 0x0C 0x01 0xFF 0xFF")),
            BleCommand(601, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x06 0x0C 0x01 0xFF 0xFF")),
            BleCommand(106, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x16 0x0C 0x01 0xFF 0xFF")),
            BleCommand(215, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x32 0x0C 0x01 0xFF 0xFF")),
            BleCommand(112, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x38 0x0C 0x01 0xFF 0xFF")),
            BleCommand(123, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0xB0 0x0B 0x01 0xFF 0xFF"))
        )

        if (isSolar) {
            commands.add(BleCommand(118, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x90 0x0C 0x01 0xFF 0xFF")))
            commands.add(BleCommand(116, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x76 0x0C 0x01 0xFF 0xFF")))
            commands.add(BleCommand(119, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x96 0x0C 0x01 0xFF 0xFF")))
            commands.add(BleCommand(7, CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0x8A 0x0C 0x01 0xFF 0xFF")))
        }

        return commands.toList()
    }

    final override fun onConnected() {
        // Starts a collector on the helper's data flow that lasts as long as viewModelScope. Each
        // call launches one more collector.
        viewModelScope.launch(Dispatchers.IO) {
            communicationHelper.dataState().collect(EventCollector<Unit>(this@InverterDashboardViewModel))
        }
    }

    final override fun onCommunicationReady() {
        // Like onConnected, but collects infoCommunicationHelper's infoState through an
        // InfoResponseCollector given this view model.
        viewModelScope.launch(Dispatchers.IO) {
            infoCommunicationHelper.infoState().collect(InfoResponseCollector(this@InverterDashboardViewModel))
        }
    }

    final override fun onSetupComplete() {
        // Runs on viewModelScope's default main dispatcher, unlike the two callbacks above. Inside
        // launch, this is the coroutine's scope, which is passed with the view model to the
        // collector of tabStateFlow.
        viewModelScope.launch {
            tabStateFlow.collect(
                TabCommandsCollector(this, this@InverterDashboardViewModel)
            )
        }
    }

}
