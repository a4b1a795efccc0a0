/*
 * Consumes the Imagina group screen's device events one at a time as a flow collector and turns
 * each into changes on the fragment it was given. A group list event rebuilds the adapter's
 * FanGroupItem list and chooses between the list and the empty card. Create, remove, rename and
 * details events only call fragment.loadFanGroups(). A fan-list event fills the shared
 * fanViewModel and opens the add/remove sheet. A timeout event reverts entries in that sheet's
 * adapter.
 */
package app.fan.imagina

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import app.devices.FanGroupItem
import app.logging.Logger2
import app.model.BottomSheetSelectionItem
import app.ui.state.DeviceEvent
import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reacts to every [DeviceEvent] emitted for the Imagina group screen: updates or
 * dismisses the progress dialog, refreshes the group list, shows the fan
 * selection sheet or a snackbar, and puts the view model back to idle.
 */
class FanGroupStateHandler(private val fragment: ImaginaFanGroupFragment) :
    FlowCollector<DeviceEvent> {
    /**
     * Events that no branch names fall to the empty else and change nothing; FetchingGroupData
     * also leaves the view model state unchanged.
     */
    override suspend fun emit(state: DeviceEvent) {
        when (state) {
            DeviceEvent.FetchingGroupData -> {
                Logger2.debug("ImaginaGroupFragment", "FetchingGroupData")
                fragment.progressDialog.updateTitle("")
            }

            is DeviceEvent.AvailableGroupList -> {
                Logger2.debug("ImaginaGroupFragment", "AvailableGroupList")
                fragment.progressDialog.dismiss()
                // fanCount is the size of each group's device list, so a group with three devices
                // gets fanCount 3, and one with none gets 0, which FanGroupItemClickHandler treats
                // as having no fans.
                val fanGroupItems = state.groupList.mapTo(ArrayList<FanGroupItem>()) { group ->
                    FanGroupItem(
                        groupId = group.group.groupId,
                        groupName = group.group.groupName,
                        fanCount = group.devices.size
                    )
                }
                // The whole item list is swapped, so the adapter is told that all of its data
                // changed rather than individual rows.
                fragment.imaginaFanGroupAdapter.apply {
                    items = fanGroupItems
                    notifyDataSetChanged()
                }
                // An empty list hides the recycler and shows vCard; any group at all does the
                // opposite, so exactly one of the two is visible.
                val isEmpty = state.groupList.isEmpty()
                (fragment.binding.extra as RecyclerView).visibility =
                    if (!isEmpty) View.VISIBLE else View.GONE
                fragment.binding.vCard.visibility =
                    if (!isEmpty) View.GONE else View.VISIBLE
                // Resetting to idle happens only after the list and visibility are updated.
                fragment.imaginaViewModel.setStateIdle()
            }

            DeviceEvent.GroupCreated -> {
                Logger2.debug("ImaginaGroupFragment", "GroupCreated")
                fragment.loadFanGroups()
            }

            DeviceEvent.RemoveGroupSuccess -> {
                Logger2.debug("ImaginaGroupFragment", "RemoveGroupSuccess")
                fragment.loadFanGroups()
            }

            DeviceEvent.GroupNameEdited -> {
                Logger2.debug("ImaginaGroupFragment", "GroupNameEdited")
                fragment.loadFanGroups()
            }

            is DeviceEvent.AvailableFanListForGroupSuccess -> {
                Logger2.debug("ImaginaGroupFragment", "AvailableFanListForGroupSuccess")
                fragment.progressDialog.dismiss()
                val groupId = state.groupId
                val deviceList = state.deviceList
                // With no devices only a message is shown, and the sheet is not opened.
                if (deviceList.isEmpty()) {
                    fragment.fanGroupPopup.showMessage(
                        message = fragment.getString(R.string.no_fans_available)
                    )
                } else {
                    fragment.fanViewModel.apply {
                        filterText = fragment.getString(R.string.add_remove_fan)
                        (items as? MutableList)?.clear()
                        // A device is pre-checked only when its groupId equals the requested
                        // group's id; for group 7, a device in group 7 is checked and a device in
                        // any other group is not.
                        items = deviceList.mapTo(ArrayList<BottomSheetSelectionItem>()) { device ->
                            BottomSheetSelectionItem(
                                id = device.deviceId,
                                title = device.deviceName,
                                checked = device.groupId == groupId,
                                type = 9,
                            )
                        }
                    }
                    // The receiver is assigned before show, so a selection in this sheet goes to
                    // FanGroupToggleAction with this group's id.
                    fragment.addRemoveFanBottomSheetFragment.apply {
                        onItemSelected = FanGroupToggleAction(
                            fragment = fragment,
                            state = groupId,
                        )
                        show(fragment.parentFragmentManager, null)
                    }
                }
                // Runs after both the empty and non-empty paths.
                fragment.imaginaViewModel.setStateIdle()
            }

            DeviceEvent.GroupDetailsUpdated -> {
                Logger2.debug("ImaginaGroupFragment", "GroupDetailsUpdated")
                fragment.loadFanGroups()
            }

            is DeviceEvent.DeviceGroupApiTimeOut -> {
                Logger2.debug("ImaginaGroupFragment", "DeviceGroupApiTimeOut")
                val deviceId = state.deviceId

                // Undo the toggle of the fan whose group update timed out
                fragment.addRemoveFanBottomSheetFragment.selectionBottomSheetAdapter.apply {
                    // Entries with a null id are skipped, and every entry whose id matches has its
                    // checked flag flipped and its row redrawn.
                    items.forEachIndexed { index, item ->
                        if (item.id != null) {
                            if (item.id == deviceId) {
                                item.checked = !item.checked
                                notifyItemChanged(index)
                            }
                        }
                    }
                }
                fragment.fanGroupPopup.showMessage(
                    message = fragment.getString(R.string.imagina_not_found)
                )

                // The dialog is dismissed and the state reset only after the rows are reverted and
                // the message is shown.
                fragment.progressDialog.dismiss()
                fragment.imaginaViewModel.setStateIdle()
            }

            else -> {}
        }
    }
}
