/*
 * Switches a schedule row on or off by editing one status character of the raw schedule string.
 * Standby and manual mode block the change with a snackbar. Otherwise the edited string is sent as
 * raw command 307 plus a JSON request, parsed back into the view model, and the row's checked flag
 * is flipped. A background schedule-status job then starts, and the adapter row is refreshed from
 * the heaterState snapshot.
 */
package app.verano.ui

import app.ble.SocketCommand
import app.dashboard2.VeranoScheduleStatusJob
import app.logging.Logger2
import app.service.ScheduleFormatter.VeranoRequestFactory
import app.state.LoadState
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScheduleStatusToggleHandler(private val fragment: VeranoSchedulerTabFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val heaterState = fragment.heaterState
        val viewModel = fragment.viewModel
        if (heaterState != null) {
            when {
                heaterState.isStandBy -> { fragment.showSnackbar(fragment.getString(R.string.standby_mode_is_active)) }

                heaterState.isManualMode -> { fragment.showSnackbar(fragment.getString(R.string.manual_mode_is_active)) }

                else -> {
                    var modifiedData = ""
                    // Setting Offline makes SchedulerStatesCollector blank the progress dialog
                    // title while the change is being sent.
                    viewModel.setLoadState(LoadState.Offline)
                    Logger2.debug(
                        "Verano",
                        "changeScheduleStatus schedulePosition : $position"
                    )
                    // The string must be at least 17 characters long: index 12 is read, and
                    // replace(17, 19) throws when its start is past the end.
                    val scheduleData: String = heaterState.scheduleData
                    // Only positions 0 and 1 build a new string. Each one rewrites index 12 and
                    // replaces characters 17 and 18 with "yy".
                    when (position) {
                        0 -> {
                            /* Swap the status character at index 12 with its pair:
                               # <-> %, $ <-> &, ' <-> ), ( <-> * */
                            val stringBuffer = StringBuffer(scheduleData)
                            val scheduleIndex = scheduleData[12]

                            // Counted as an offset from '#', position 0 flips the value 2 and
                            // position 1 flips the value 4, so the two switches change separate
                            // parts of one character. For example, '#' (0) becomes '%' (2) here,
                            // and position 1 then turns '%' into ')' (6). Any other character at
                            // index 12 is left as is.
                            when (scheduleIndex) {
                                '#' -> stringBuffer.replace(12, 13, "%")
                                '$' -> stringBuffer.replace(12, 13, "&")
                                '%' -> stringBuffer.replace(12, 13, "#")
                                '&' -> stringBuffer.replace(12, 13, "$")
                                '\'' -> stringBuffer.replace(12, 13, ")")
                                '(' -> stringBuffer.replace(12, 13, "*")
                                ')' -> stringBuffer.replace(12, 13, "'")
                                '*' -> stringBuffer.replace(12, 13, "(")
                            }
                            // "yy" is written even when index 12 held none of the eight listed
                            // characters.
                            stringBuffer.replace(17, 19, "yy")
                            modifiedData = stringBuffer.toString()
                        }

                        1 -> {
                            /* Swap the status character at index 12 with its pair:
                               # <-> ', $ <-> (, % <-> ), & <-> * */
                            val stringBuffer = StringBuffer(scheduleData)
                            val scheduleIndex = scheduleData[12]

                            // Each pair differs by four code points, so two taps restore the
                            // original, e.g. '&' becomes '*' and then '&' again.
                            when (scheduleIndex) {
                                '#' -> stringBuffer.replace(12, 13, "'")
                                '$' -> stringBuffer.replace(12, 13, "(")
                                '%' -> stringBuffer.replace(12, 13, ")")
                                '&' -> stringBuffer.replace(12, 13, "*")
                                '\'' -> stringBuffer.replace(12, 13, "#")
                                '(' -> stringBuffer.replace(12, 13, "$")
                                ')' -> stringBuffer.replace(12, 13, "%")
                                '*' -> stringBuffer.replace(12, 13, "&")
                            }
                            stringBuffer.replace(17, 19, "yy")
                            modifiedData = stringBuffer.toString()
                        }
                    }
                    Logger2.debug(
                        "Verano",
                        "changeScheduleStatus scheduleData : $modifiedData"
                    )
                    // Builds the same edited string into a request with type 1, the current
                    // settings and the device info, so the JSON form matches the raw command.
                    val request = VeranoRequestFactory.buildUpdateRequest(
                        1,
                        modifiedData,
                        viewModel.dashboardState.value.veranoSettings,
                        viewModel.deviceInfo
                    )

                    val nousCommand = viewModel.gson.toJson(request)

                    Logger2.debug("Verano", "changeScheduleStatus nousCommand : $nousCommand")

                    viewModel.sendCommandListDirect(
                        listOf(
                            SocketCommand(
                                307, command = modifiedData, nousCommand = nousCommand)
                        )
                    )

                    // Both codes are added before the edited string is parsed under code 202 right
                    // after sending.
                    viewModel.addSavingDisabledCommand(202)
                    viewModel.addSavingDisabledCommand(203)
                    viewModel.parseScheduleData(202, modifiedData)
                    // The flag is flipped directly on the list element inside the state flow's
                    // value; the state value itself is not replaced. The position must index that
                    // list.
                    viewModel.dashboardStateFlow.value.scheduleList[position].isChecked =
                        !viewModel.dashboardStateFlow.value.scheduleList[position].isChecked
                    // The new scope is not tied to the fragment lifecycle, so the job keeps
                    // running if the fragment goes away.
                    CoroutineScope(Dispatchers.Default).launch { VeranoScheduleStatusJob(viewModel).execute() }
                    // The item comes from the heaterState snapshot read at the start, not from
                    // dashboardStateFlow.
                    val scheduleChangedItem = heaterState.scheduleList[position]
                    fragment.veranoSchedulerAdapter.items.apply {
                        // A position inside the adapter list replaces and rebinds that row. Any
                        // other position appends the item and reports an insert at that position.
                        if (position in 0 until size) {
                            set(position, scheduleChangedItem)
                            fragment.veranoSchedulerAdapter.notifyItemChanged(position)
                        } else {
                            add(scheduleChangedItem)
                            fragment.veranoSchedulerAdapter.notifyItemInserted(position)
                        }
                    }
                }
            }
        }
    }
}
