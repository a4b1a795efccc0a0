/*
 * Drives an air-conditioner remote setup screen. It fetches and caches a brand list over HTTP,
 * records the user's pick, and holds the state flows that two stream collectors write into.
 * requestAcManufactureList moves communicationState through Pending to Loaded, Empty or an error.
 * onConnected and onCommunicationReady start CommunicationStateCollector and
 * InfoCommunicationStateCollector, which update the remaining flows from incoming data. The
 * companion object builds VG173 command text from a selected index and page.
 */
package app.viewmodel

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.lorriro.smartv2.R
import app.dashboard2.BaseDashboardViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.logging.Logger2
import stabilizer2.CustomRemoteData
import stabilizer2.ManufactureInfo
import stabilizer2.RemoteData
import stabilizer2.StabilizerDashboardData
import app.network.ApiResult
import app.network.ApiUtil
import app.config.HostSettings
import app.repository.NousRepository
import app.state.DeviceState
import app.state2.BluetoothState
import app.state2.ManufactureState
import app.state2.ProcessStep

class AcRemoteConfigurationViewModel(
    val remoteApi: NousRepository,
    val apiUtil: ApiUtil,
    val communicationState: MutableStateFlow<ManufactureState>,
    val actionState: MutableStateFlow<ProcessStep>, val resultState: MutableStateFlow<BluetoothState>,
    val subscribeState: MutableStateFlow<DeviceState>, val gson: Gson,
    val nousState: MutableStateFlow<RemoteData>, val acStatus: MutableStateFlow<CustomRemoteData>,
    val remoteState: MutableStateFlow<StabilizerDashboardData>, override val resources: Resources
) : BaseDashboardViewModel() {

    /**
     * These are read-only views of the same flows passed in. The collectors write through the
     * mutable constructor parameters, and screens read these.
     */
    val communicationStateFlow: StateFlow<ManufactureState> = communicationState
    val actionStateFlow: StateFlow<ProcessStep> = actionState
    val resultStateFlow: StateFlow<BluetoothState> = resultState
    val subscribeStateFlow: StateFlow<DeviceState> = subscribeState
    val nousStateFlow: StateFlow<RemoteData> = nousState
    val acStatusFlow: StateFlow<CustomRemoteData> = acStatus
    val remoteStateFlow: StateFlow<StabilizerDashboardData> = remoteState

    /**
     * Holds -1 until selectManufactureById finds a match. After that it holds the id argument that
     * was passed in, not a position in manufactureList.
     */
    var selectedIndex = -1
    /**
     * This count is shared across the recursive retries of requestAcManufactureList. Every outcome
     * that ends the retries resets it to 0.
     */
    var retryCount = 0
    lateinit var selectedManufacture: ManufactureInfo
    /**
     * Either flag makes CommunicationStateCollector publish a new dashboard value even when the
     * remote control reading is unchanged. That collector never clears them.
     */
    var forceRemoteUpdate = false
    var forceInfoUpdate = false
    var lastRequestCode = -1
    var lastInfoCode = -1
    var currentPage = 1
    /**
     * Null until the first successful reply. A cached non-empty list makes later calls report
     * Loaded at once, while an empty cached list lets them fetch again.
     */
    var manufactureList: List<ManufactureInfo>? = null

    fun updateProcessStep(step: ProcessStep) {
        actionState.value = step
    }

    fun updateState(newState: ManufactureState) {
        communicationState.value = newState
    }

    fun requestAcManufactureList() {
        Logger2.debug("AC_Remote", "requestAcManufactureList retryCount : $retryCount")
        val list = manufactureList
        if (!list.isNullOrEmpty()) {
            communicationState.value = ManufactureState.Loaded
            return
        }
        // A call made while a request is outstanding does nothing, so only one fetch runs at a
        // time.
        if (communicationState.value is ManufactureState.Pending) {
            return
        }
        communicationState.value = ManufactureState.Pending
        Logger2.debug("AC_Remote", "requestAcManufactureList")
        viewModelScope.launch {
            when (val result = apiUtil.safeApiCall {
                remoteApi.nousService.getAcManufactureList(HostSettings.host("config", "https://configserver.example:8443/") + "track/SmartProjects/Stabilizer/Remotes/list.tx")
            }) {
                is ApiResult.SuccessResult -> {
                    // Transform map of brands into a sorted list and store it
                    val resultList = result.value.entries
                        .map {
                            // Each map key becomes the brand name, and the entry's value supplies
                            // the id and model.
                            ManufactureInfo(
                                id = it.value.id,
                                name = it.key,
                                model = it.value.model
                            )
                        }
                        .sortedWith(SortableEntryComparator<ManufactureInfo>())
                    manufactureList = resultList

                    if (resultList.isNotEmpty()) {
                        retryCount = 0
                        communicationState.value = ManufactureState.Loaded
                    } else {
                        // An empty list is requested again, up to five times
                        communicationState.value = ManufactureState.Empty
                        // Setting Empty before the recursive call lets that call pass the Pending
                        // guard. The cached empty list does not stop it either. Trace: five empty
                        // replies in a row raise retryCount to 1, 2, 3, 4 and then 5. The fifth
                        // fails the < 5 test and reports the list error.
                        retryCount++
                        if (retryCount < 5) {
                            requestAcManufactureList()
                        } else {
                            retryCount = 0
                            val msg = resources.getString(R.string.ac_remote_manufacture_list_error)
                            communicationState.value = ManufactureState.ManufactureListError(msg)
                        }
                    }
                }
                is ApiResult.HttpError -> {
                    retryCount = 0
                    // This branch shows the HTTP error's own message, while the other two error
                    // paths use string resources.
                    communicationState.value = ManufactureState.ManufactureListError(result.message!!)
                }
                is ApiResult.ExceptionResult -> {
                    retryCount = 0
                    val msg = resources.getString(R.string.network_error_not_reachable)
                    communicationState.value = ManufactureState.ManufactureListError(msg)
                }
            }
        }
    }

    fun selectManufactureById(id: Int, manufactureId: Int?) {
        // A null list is reported like an unset lateinit property, so the list must be loaded
        // before this is called.
        val list = manufactureList
            ?: throw UninitializedPropertyAccessException("lateinit property manufactureList has not been initialized")
        // Every entry is checked, so with duplicate ids the last match wins. A null manufactureId,
        // or no match at all, leaves both fields unchanged.
        list.forEach { info ->
            if (manufactureId != null && info.id == manufactureId) {
                selectedManufacture = info
                selectedIndex = id
            }
        }
    }

    fun dismissAction() {
        // no step: Idle is the custom remote screen's way home (SendStopCommandCoroutine)
        updateProcessStep(ProcessStep.Stopped)
    }
    override fun onConnected() {
        viewModelScope.launch(Dispatchers.IO) {
            communicationHelper.dataState().collect(CommunicationStateCollector(this@AcRemoteConfigurationViewModel))
        }
    }

    override fun onCommunicationReady() {
        viewModelScope.launch(Dispatchers.IO) {
            infoCommunicationHelper.infoState().collect(InfoCommunicationStateCollector(this@AcRemoteConfigurationViewModel))
        }
    }
    override fun onSetupComplete() {
    }

    fun restartSubscribe() {
        // This uses a fresh scope rather than viewModelScope, so the sequence is not cancelled
        // when the ViewModel is cleared. The info stream stops first, and the data stream resumes
        // 1.5 seconds later.
        CoroutineScope(Dispatchers.IO).launch {
            infoCommunicationHelper.stop()
            delay(1500)
            communicationHelper.resume()
        }
    }

    /**
     * This also runs outside viewModelScope, and the data stream stops one second after the call.
     */
    fun stopSubscribeNousData() {
        CoroutineScope(Dispatchers.IO).launch {
            delay(1000)
            communicationHelper.stop()
        }
    }

    companion object {
        @JvmStatic
        fun padTwoDigits(number: Int): String {
            // Only 1 to 9 gain a leading zero. For example, 5 gives "05", while 0, 12 and negative
            // numbers come back unchanged.
            return if (number in 1..9) {
                "0$number"
            } else {
                number.toString()
            }
        }
        @JvmStatic
        fun buildVg173Code(selectedIndex: Int, currentPage: Int): String {
            val pageCode = when (currentPage) {
                1 -> "L"
                2 -> "D"
                else -> ""
            }

            // Indexes 18 to 30 are inserted as they are: index 20 on page 1 gives
            // "VG173:L1020000". Index 32 on page 2 gives "VG173:D0018000". Any other index gives
            // an empty string, whatever the page. A page other than 1 or 2 leaves the letter out.
            return when (selectedIndex) {
                in 18..30 -> "VG173:${pageCode}10${selectedIndex}000"
                32 -> "VG173:${pageCode}0018000"
                else -> ""
            }
        }
    }

}
