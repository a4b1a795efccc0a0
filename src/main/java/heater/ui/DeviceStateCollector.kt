/*
 * Reacts to each scan phase by having the view model's communication helper send that phase's read
 * command list. It does this only while the data state is Started or DataArrived. Succeeded,
 * Loading, Ready and Failed each map to their own list. All four pass the same three flags: true,
 * true, false.
 */
package heater.ui

import app.alert.ScanPhase
import app.ble.BleCommand
import app.obd.ReadCodes
import app.state.DataState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class DeviceStateCollector(
    private val scope: CoroutineScope,
    private val viewModel: HeaterDashboardViewModel
) : FlowCollector<ScanPhase> {
    override suspend fun emit(data: ScanPhase) {
        with(viewModel) {
            // In any other data state, such as Stopped, Idle or a failure, the phase change is
            // dropped and nothing is sent.
            if (communicationHelper.dataState().value == DataState.Started
                || communicationHelper.dataState().value is DataState.DataArrived<*, *>
            ) {
                when (data) {
                    ScanPhase.Succeeded -> {
                        communicationHelper.sendCommands(ReadCodes.getExtendedReadCodes(), true, true, false)
                    }
                    ScanPhase.Loading -> {
                        communicationHelper.sendCommands(
                            ReadCodes.getVehicleReadCodes(),
                            true,
                            true,
                            false
                        )
                    }
                    // ViewModelEventCollector rebuilds these same three ids and treats 1021, the
                    // last one, as the end of the Ready phase. Both lists must change together.
                    ScanPhase.Ready -> {
                        communicationHelper.sendCommands(
                            listOf(
                                BleCommand(
                                    1013,
                                    "read:VG004"
                                ),
                                BleCommand(
                                    1014,
                                    "read:VG030"
                                ),
                                BleCommand(
                                    1021,
                                    "read:VG264"
                                )
                            ),
                            true,
                            true,
                            false
                        )
                    }
                    ScanPhase.Failed -> {
                        communicationHelper.sendCommands(
                            ReadCodes.getShortReadCodes(),
                            true,
                            true,
                            false
                        )
                    }
                }
            }
        }
    }
}
