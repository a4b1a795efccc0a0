package demo.viewmodel.dashboard

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.communication.CommunicationArgs
import app.config.BooleanConstants
import app.core.LogoutService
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
 * Drives the stabilizer dashboard without a live device; the overrides below write
 * dashboardUiState directly instead of sending anything to hardware.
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
    logoutSession: LogoutService,
    latestUpdateState: MutableStateFlow<UpdateState>
) : StabilizerDashboardViewModel(
    uiStateFlow, homeDataStateFlow, homeDataStateView, alarmLoading,
    nousRepository, apiUtil, connectedDevice, gson,
    connectedProduct, dataStoreRepository, appDialogState, resources,
    alertDisplayState, otaUpdateRepository, dbRepository, logoutSession, latestUpdateState
) {

    /**
     * Always reports connected, so any connection check in the base class passes.
     */
    override val isConnected: Boolean
        get() = true

    /**
     * Starts from the build constant; once dismissCoachmark clears it, fetchProducts returns false
     * too.
     */
    // The stabilizer view model's state under the names StabilizerInitCommunication writes.
    val dashboardStateFlow get() = dashboardData
    val loadingFlagOne get() = _inactiveTabLoaded
    val loadingFlagTwo get() = _activeTabLoaded
    val loadingFlagThree get() = _closedTabLoaded

    @JvmField
    var coachmarkEnabled: Boolean = BooleanConstants.DEMO_MODE_COACHMARK_ENABLED

    fun setCoachmarkVisible(visible: Boolean) {
        // Each update replaces the whole state with a copy, so fields not named keep their current
        // values.
        dashboardUiState.value = dashboardUiState.value.copy(isCoachmarkVisible = visible)
    }

    fun dismissCoachmark() {
        coachmarkEnabled = false
        dashboardUiState.value = dashboardUiState.value.copy(isCoachmarkDismissed = true)
    }

    /**
     * Commands are dropped here, so no encoded command leaves this class.
     */
    override fun launchCommandAsync(encodedCmd: Int, isFromBleService: Boolean) {
        // Intentionally empty.
    }

    override fun showErrorCode(errorCode: Int, message: String) {
        dashboardUiState.value = dashboardUiState.value.copy(alertMessage = message, alertCode = errorCode)
    }

    override fun showStatusCode(statusCode: Int) {
        dashboardUiState.value = dashboardUiState.value.copy(statusCode = statusCode)
    }

    override fun showStatusMessage(statusCode: Int, message: String) {
        dashboardUiState.value = dashboardUiState.value.copy(statusMessageCode = statusCode)
    }

    override fun reportSerialError(reason: String) {
        parseDeviceSerial(reason)
    }

    override fun showErrorWithFlag(errorCode: Int, message: String, isVisible: Boolean) {
        dashboardUiState.value = dashboardUiState.value.copy(showVoltageAlert = isVisible, voltageAlertCode = errorCode)
    }

    /**
     * The state is updated first, so it already holds the code when refreshShortCode runs.
     */
    override fun showErrorAndRefresh(errorCode: Int, message: String) {
        dashboardUiState.value = dashboardUiState.value.copy(viewDeviceFromViewModel = errorCode)
        refreshShortCode()
    }

    override fun onCommandReceived(command: String) {
        parseFullSerial(command)
    }

    /**
     * args is ignored; BLE and Wi-Fi differ only in the flag given to StabilizerInitCommunication,
     * false here and true below.
     */
    override fun initBleCommunication(args: CommunicationArgs) {
        viewModelScope.launch(block = StabilizerInitCommunication(this@DeviceControlViewModel, false))
    }

    override fun initWiFiCommunication(args: CommunicationArgs) {
        viewModelScope.launch(block = StabilizerInitCommunication(this@DeviceControlViewModel, true))
    }

    /**
     * The result follows coachmarkEnabled alone, with no request made.
     */
    override suspend fun fetchProducts(): Boolean = coachmarkEnabled

    override fun sendSchedule(command: String, startDate: String, endDate: String) {
        // Throws if formatCurrentDate returns null.
        val today = ByteUtils.currentDate("dd/MM/yyyy")!!
        // Only startDate is compared with today; endDate is just stored.
        val isScheduleActive = ByteUtils.compareDate(today, startDate, 2) || ByteUtils.compareDate(today, startDate, 1)
        // A matching schedule hides the schedule screen and sets the count to 0; otherwise both
        // are copied from homeDataStateFlow. pendingScheduleEnabled stays true until
        // requestStatusReset clears it.
        dashboardUiState.value = dashboardUiState.value.copy(
            isScheduleScreenVisible = if (isScheduleActive) false else homeDataStateFlow.value.isScheduleScreenVisible,
            activeScheduleCount = if (isScheduleActive) 0 else homeDataStateFlow.value.activeScheduleCount,
            pendingScheduleEnabled = true,
            scheduleStartDate = startDate,
            scheduleEndDate = endDate
        )
    }

    override fun setProcessing(isProcessing: Boolean) {
        dashboardUiState.value = dashboardUiState.value.copy(isResetPending = isProcessing)
    }

    override fun requestStatusReset() {
        dashboardUiState.value = dashboardUiState.value.copy(pendingScheduleEnabled = false)
    }
}
