/*
 * Drives the AC filter clean dashboard by turning the device data stream into connection states
 * and a filter status. Once the base class reports a connection, onConnected collects dataState()
 * on Dispatchers.Default. CommunicationStateCollector then writes acFilterState and infoState from
 * each event. onCommunicationReady collects infoState() the same way, into a collector that
 * ignores the payload. sendCommand hands a formatted command string to sendRawCommand. The
 * constructor's flows are shared objects, so every writer and observer of them sees the same
 * values.
 */
package app.dashboard2

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.model.BottomSheetSelectionItem
import app.network.ApiUtil
import app.repository.NousRepository
import app.state.DeviceState
import app.state.DataState
import app.state.NousInfoState
import app.state2.BluetoothState
import app.logging.Logger2
import app.util.getErrorMessage
import stabilizer2.StabilizerDashboardData
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AcFilterCleanViewModel(
    val repository: NousRepository,
    val apiUtil: ApiUtil,
    acFilterState: MutableStateFlow<BluetoothState>,
    communicationState: MutableStateFlow<DeviceState>,
    val gson: Gson,
    infoState: MutableStateFlow<StabilizerDashboardData>,
    resources: Resources
) : BaseDashboardViewModel() {

    val acFilterState: MutableStateFlow<BluetoothState> = acFilterState

    val communicationState: MutableStateFlow<DeviceState> = communicationState

    val infoState: MutableStateFlow<StabilizerDashboardData> = infoState

    override val resources: Resources = resources

    /**
     * acFilterState and acFilterStateFlow point to the same flow object, so a write through either
     * is seen through both; the same holds for the two pairs below.
     */
    val acFilterStateFlow: MutableStateFlow<BluetoothState> = acFilterState

    val communicationStateFlow: MutableStateFlow<DeviceState> = communicationState

    val infoStateFlow: MutableStateFlow<StabilizerDashboardData> = infoState

    var selectedReminderPeriod: BottomSheetSelectionItem? = null

    override fun onConnected() {
        viewModelScope.launch(Dispatchers.Default) {
            communicationHelper.dataState().collect(CommunicationStateCollector())
        }
    }

    override fun onCommunicationReady() {
        viewModelScope.launch(Dispatchers.Default) {
            infoCommunicationHelper.infoState().collect(InfoCommunicationStateCollector())
        }
    }
    override fun onSetupComplete() {
    }

    fun sendCommand(type:String,index:String){
        // Concatenates with no separator and adds a fixed trailing 1, so type "A" and index "2"
        // give "VG261:A21".
        sendRawCommand("VG261:${type}${index}1")
    }

    private inner class CommunicationStateCollector : FlowCollector<DataState> {
        override suspend fun emit(value: DataState) {
            when(value){
                DataState.Started -> {

                }

                is DataState.DataArrived<*, *> -> {

                }

                is DataState.Failure -> {
                    // Drops the connection before the failure state is published.
                    disconnectIfConnected()



                    // errorType 7 selects NousServerDown and every other code selects
                    // ConnectionFailed, both carrying the text getErrorMessage returns for that
                    // code.
                    if (value.errorType == 7)
                        acFilterState.value =
                            BluetoothState.NousServerDown(getErrorMessage(value.errorType, resources))
                    else
                        acFilterState.value =
                            BluetoothState.ConnectionFailed(getErrorMessage(value.errorType, resources))

                }

                is DataState.NousDataArrived -> {
                    // Any data arrival clears a Connecting or failure state back to Idle.
                    if (acFilterState.value != BluetoothState.Idle)
                        acFilterState.value = BluetoothState.Idle

                    val vg029 = value.response.vg029
                    Logger2.info("AC_Filter_Clean","acFilterStatus : ${vg029?.vg261}")
                    // Replaces the whole value with a new object that holds only the filter
                    // status, so every other field takes its constructor default; a missing vg029
                    // gives a null status.
                    infoState.value = StabilizerDashboardData(acFilterCleanStatus = vg029?.vg261)

                }

                DataState.Stopped -> {
                    // A stopped stream is shown as reconnecting.
                    acFilterState.value = BluetoothState.Connecting
                }

                DataState.Idle -> {

                }
                else -> {}
            }
        }

    }
    private inner class InfoCommunicationStateCollector : FlowCollector<NousInfoState> {
        override suspend fun emit(value: NousInfoState) {
            when(value){
                is NousInfoState.NousInfoDataArrived -> {
                    value.data.let {  }

                }
                else -> {}
            }
        }

    }
}
