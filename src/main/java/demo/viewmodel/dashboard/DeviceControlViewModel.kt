/*
 * Runs the stabilizer dashboard without a real device and always reports itself as connected. Each
 * send method either writes the requested value straight into dashboardData by copying the current
 * state with the changed fields, or hands it to a parent setter. Setting up BLE or Wi-Fi
 * communication launches a StabilizerInitCommunication block in viewModelScope; the two paths
 * differ only by the false or true flag, and the supplied args are ignored. The coachmark flag
 * starts from a build constant and is read through isShowCoachMark. Holiday mode lives only in
 * dashboardData: sendHolidayMode records it, setHolidayModeActive toggles its status, and
 * clearHolidayMode removes the added flag.
 */
package demo.viewmodel.dashboard

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.communication.CommunicationArgs
import app.config.BooleanConstants
import app.dashboard2.StabilizerDashboardViewModel
import app.network.ApiUtil
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.repository.ProductDataSource
import app.util.ByteUtils
import com.google.gson.Gson
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import kotlinx.coroutines.flow.MutableStateFlow
import app.state.DeviceState
import app.state.LoadState
import app.state.OtaUpdateState
import app.state.UpdateState
import app.state2.BluetoothState
import app.state2.ErrorDialogState
import app.state2.SessionState
import stabilizer2.StabilizerDashboardData

/**
 * All sixteen dependencies are passed through unchanged, in the same order, to the parent
 * constructor.
 */
class DeviceControlViewModel(
    uiStateFlow: MutableStateFlow<SessionState>,
    homeDataStateFlow: MutableStateFlow<DeviceState>,
    homeDataStateView: MutableStateFlow<BluetoothState>,
    alarmLoading: MutableStateFlow<StabilizerDashboardData>,
    nousRepository: NousRepository,
    apiUtil: ApiUtil,
    connectedDevice: MutableStateFlow<LoadState>,
    gson: Gson,
    connectedProduct: ProductDataSource,
    dataStoreRepository: DataStoreRepository,
    appDialogState: MutableStateFlow<ErrorDialogState>,
    resources: Resources,
    alertDisplayState: MutableStateFlow<OtaUpdateState>,
    otaUpdateRepository: OtaUpdateDataSource,
    dbRepository: MyProductsDbRepository,
    latestUpdateState: MutableStateFlow<UpdateState>
) : StabilizerDashboardViewModel(
    uiStateFlow, homeDataStateFlow, homeDataStateView, alarmLoading,
    nousRepository, apiUtil, connectedDevice, gson,
    connectedProduct, dataStoreRepository, appDialogState, resources,
    alertDisplayState, otaUpdateRepository, dbRepository, latestUpdateState
) {

    /**
     * Returns true whatever the state of any link, since no device is involved.
     */
    override fun isConnected(): Boolean = true

    /**
     * Starts from the build constant; once dismissCoachmark clears it, isShowCoachMark returns false
     * too.
     */
    @JvmField
    var coachmarkEnabled: Boolean = BooleanConstants.DEMO_MODE_COACHMARK_ENABLED

    /**
     * The visibility is stored in the isGeofenceEnabled field of the dashboard state.
     */
    fun setCoachmarkVisible(visible: Boolean) {
        dashboardData.value = dashboardData.value.copy(isGeofenceEnabled = visible)
    }

    /**
     * The flag is cleared before the state write, so anything reacting to isRefresh already sees
     * isShowCoachMark return false.
     */
    fun dismissCoachmark() {
        coachmarkEnabled = false
        dashboardData.value = dashboardData.value.copy(isRefresh = true)
    }

    /**
     * Does nothing, because demo mode stores no connectivity option.
     */
    override fun saveConnectivityOption(option: Int, enabled: Boolean) {
        // Intentionally empty.
    }

    /**
     * The message goes into acWorkMode, and the Int goes into acMode.
     */
    override fun sendAcMode(errorCode: Int, message: String) {
        dashboardData.value = dashboardData.value.copy(acWorkMode = message, acMode = errorCode)
    }

    override fun sendDisplayBrightness(statusCode: Int) {
        dashboardData.value = dashboardData.value.copy(displayBrightness = statusCode)
    }

    /**
     * Only statusCode is stored; the message argument is dropped.
     */
    override fun sendFanSpeed(statusCode: Int, message: String) {
        dashboardData.value = dashboardData.value.copy(fanSpeed = statusCode)
    }

    override fun sendAcWorkMode(reason: String) {
        setAcWorkMode(reason)
    }

    /**
     * isVisible becomes sleepMode and errorCode becomes sleepModeMaxTemp; the message is unused.
     */
    override fun sendSleepMode(errorCode: Int, message: String, isVisible: Boolean) {
        dashboardData.value = dashboardData.value.copy(sleepMode = isVisible, sleepModeMaxTemp = errorCode)
    }

    /**
     * The state is updated first, so it already holds the code when applyTemperatureToAcWorkMode runs.
     */
    override fun sendTemperature(errorCode: Int, message: String) {
        dashboardData.value = dashboardData.value.copy(temperature = errorCode)
        applyTemperatureToAcWorkMode()
    }

    override fun sendEnergyLimit(command: String) {
        setEnergyLimit(command)
    }

    override fun initBleCommunication(args: CommunicationArgs) {
        // The args are ignored; the false passed here is the only difference from
        // initWiFiCommunication, which passes true.
        viewModelScope.launch(block = StabilizerInitCommunication(this@DeviceControlViewModel, false))
    }

    override fun initWiFiCommunication(args: CommunicationArgs) {
        viewModelScope.launch(block = StabilizerInitCommunication(this@DeviceControlViewModel, true))
    }

    /**
     * Suspends only to match the parent signature; it just returns the current flag.
     */
    override suspend fun isShowCoachMark(): Boolean = coachmarkEnabled

    override fun sendHolidayMode(command: String, startDate: String, endDate: String) {
        // Today is formatted dd/MM/yyyy, so startDate needs the same format to compare; the !!
        // throws if currentDate returns null.
        val today = ByteUtils.currentDate("dd/MM/yyyy")!!
        // Two compareDate checks against startDate, with mode 2 and mode 1, are combined with OR;
        // endDate is only stored and never compared.
        val isScheduleActive = ByteUtils.compareDate(today, startDate, 2) || ByteUtils.compareDate(today, startDate, 1)
        // A holiday starting today switches the AC off (isPowerOn false, acPowerValue 0);
        // otherwise both keep their values. isHolidayModeAdded stays true until
        // clearHolidayMode clears it.
        dashboardData.value = dashboardData.value.copy(
            isPowerOn = if (isScheduleActive) false else dashboardData.value.isPowerOn,
            acPowerValue = if (isScheduleActive) 0 else dashboardData.value.acPowerValue,
            isHolidayModeAdded = true,
            holidayModeStartDate = startDate,
            holidayModeEndDate = endDate
        )
    }

    /**
     * The isProcessing argument is stored as holidayModeStatus.
     */
    override fun setHolidayModeActive(isProcessing: Boolean) {
        dashboardData.value = dashboardData.value.copy(holidayModeStatus = isProcessing)
    }

    /**
     * Only isHolidayModeAdded is reset; the stored start and end dates, and any power-off applied
     * by sendHolidayMode, stay as they are.
     */
    override fun clearHolidayMode() {
        dashboardData.value = dashboardData.value.copy(isHolidayModeAdded = false)
    }
}
