/*
 * Turns a tap on a details item into an action chosen by the item's id. One id navigates to
 * another screen. The other two fill the shared ProfileFormViewModel with a title and a list of
 * choices, then show the fragment's bottomSheetFragment. Both picker branches write into the same
 * view model and the same sheet, so each call overwrites what the previous one set, including the
 * sheet's onItemSelected callback. A selection in the sheet goes back through that callback to
 * dashboardViewModel, together with the fragment's nodeId.
 */
package app.talvizo

import app.model.BottomSheetSelectionItem
import androidx.core.os.bundleOf
import com.lorriro.smart.view.talvizo.TalviZoDetailsFragment
import com.lorriro.smartv2.R
import app.viewmodel.ProfileFormViewModel
import talvizo.DetailsItem
import app.base.navigate

/**
 * Handles a tap on a retro switch details item: 2 opens the scheduler,
 * 4 the display icon picker and 3 the power-on state picker.
 */
internal class OptionSelectionHandler(
    private val fragment: TalviZoDetailsFragment,
) : (DetailsItem) -> Unit {

    /**
     * The when has no else branch, so any itemId other than 2, 3 or 4 does nothing; for example,
     * itemId 1 leaves the screen unchanged.
     */
    override fun invoke(detailsItem: DetailsItem) {
        when (detailsItem.itemId) {
            2 -> {
                // The scheduler gets the node id and nickname as the fragment holds them at the
                // moment of the tap.
                val params = bundleOf(
                    "node_id" to fragment.nodeId,
                    "retro_switch_nick_name" to fragment.nickName,
                )
                fragment.navigate(R.id.action_talviZoDetailsFragment_to_talviZoSchedulerFragment, params)
            }

            // Both writes cast switchViewModel.value to ProfileFormViewModel, so the value must be
            // that type here or the cast throws before the sheet is shown.
            4 -> {
                (fragment.switchViewModel.value as ProfileFormViewModel).filterText =
                    fragment.getString(R.string.select_display_icon)

                (fragment.switchViewModel.value as ProfileFormViewModel).items = fragment.dashboardViewModel.lastNickNameId?.let {
                    // lastNickNameId must be non-null here. The let then builds the 22 icon
                    // entries and marks the one whose id equals it, so 3 selects the TV entry. If
                    // it is null, let yields null and the !! throws.
                    arrayListOf(
                        BottomSheetSelectionItem(1, 6, fragment.getString(R.string.light), isSelected = it == 1, iconRes = R.drawable.ic_bulb),
                        BottomSheetSelectionItem(2, 6, fragment.getString(R.string.fan), isSelected = it == 2, iconRes = R.drawable.ic_fan),
                        BottomSheetSelectionItem(3, 6, fragment.getString(R.string.tv), isSelected = it == 3, iconRes = R.drawable.ic_tv),
                        BottomSheetSelectionItem(4, 6, fragment.getString(R.string.audio_device), isSelected = it == 4, iconRes = R.drawable.ic_audio_device),
                        BottomSheetSelectionItem(5, 6, fragment.getString(R.string.mobile_charger), isSelected = it == 5, iconRes = R.drawable.ic_mobile_charger),
                        BottomSheetSelectionItem(6, 6, fragment.getString(R.string.plug_outlet), isSelected = it == 6, iconRes = R.drawable.ic_plug_outlet),
                        BottomSheetSelectionItem(7, 6, fragment.getString(R.string.air_purifier), isSelected = it == 7, iconRes = R.drawable.ic_air_purifier),
                        BottomSheetSelectionItem(8, 6, fragment.getString(R.string.security_camera), isSelected = it == 8, iconRes = R.drawable.ic_security_camera),
                        BottomSheetSelectionItem(9, 6, fragment.getString(R.string.basement), isSelected = it == 9, iconRes = R.drawable.ic_basement),
                        BottomSheetSelectionItem(10, 6, fragment.getString(R.string.bedroom), isSelected = it == 10, iconRes = R.drawable.ic_bedroom),
                        BottomSheetSelectionItem(11, 6, fragment.getString(R.string.corridor), isSelected = it == 11, iconRes = R.drawable.ic_corridor),
                        BottomSheetSelectionItem(12, 6, fragment.getString(R.string.dining), isSelected = it == 12, iconRes = R.drawable.ic_dining),
                        BottomSheetSelectionItem(13, 6, fragment.getString(R.string.dressing_room), isSelected = it == 13, iconRes = R.drawable.ic_dressing_room),
                        BottomSheetSelectionItem(14, 6, fragment.getString(R.string.garage), isSelected = it == 14, iconRes = R.drawable.ic_garage),
                        BottomSheetSelectionItem(15, 6, fragment.getString(R.string.garden), isSelected = it == 15, iconRes = R.drawable.ic_garden),
                        BottomSheetSelectionItem(16, 6, fragment.getString(R.string.kids_room), isSelected = it == 16, iconRes = R.drawable.ic_kids_room),
                        BottomSheetSelectionItem(17, 6, fragment.getString(R.string.kitchen), isSelected = it == 17, iconRes = R.drawable.ic_kitchen),
                        BottomSheetSelectionItem(18, 6, fragment.getString(R.string.living_room), isSelected = it == 18, iconRes = R.drawable.ic_living_room),
                        BottomSheetSelectionItem(19, 6, fragment.getString(R.string.printer), isSelected = it == 19, iconRes = R.drawable.ic_printer),
                        BottomSheetSelectionItem(20, 6, fragment.getString(R.string.terrace), isSelected = it == 20, iconRes = R.drawable.ic_terrace),
                        BottomSheetSelectionItem(21, 6, fragment.getString(R.string.playroom), isSelected = it == 21, iconRes = R.drawable.ic_playroom),
                        BottomSheetSelectionItem(22, 6, fragment.getString(R.string.office_room), isSelected = it == 22, iconRes = R.drawable.ic_office_room),
                    )
                }!!

                fragment.bottomSheetFragment.show(fragment.childFragmentManager, null)

                // The chosen id is stored as lastNickNameId so the next open of this picker marks
                // it selected, then it is sent with the nodeId. A null id makes the !! throw.
                fragment.bottomSheetFragment.onItemSelected = {
                    val id = it.id!!
                    fragment.dashboardViewModel.lastNickNameId = id
                    fragment.dashboardViewModel.changeDisplayOrIconNickName(id, "", fragment.nodeId)
                }
            }

            // Offers the three power-on states with ids 0, 1 and 2 and marks the one equal to
            // getNodeIntValue(). A value of 2 highlights the last-state entry, and a value outside
            // 0..2 leaves none selected.
            3 -> {
                (fragment.switchViewModel.value as ProfileFormViewModel).filterText =
                    fragment.getString(R.string.choose_a_state)

                (fragment.switchViewModel.value as ProfileFormViewModel).items = arrayListOf(
                    BottomSheetSelectionItem(0, title = fragment.getString(R.string.power_on_state_off),
                        isSelected = fragment.getNodeIntValue() == 0
                    ),
                    BottomSheetSelectionItem(1, title = fragment.getString(R.string.power_on_state_on),
                        isSelected = fragment.getNodeIntValue() == 1
                    ),
                    BottomSheetSelectionItem(2, title = fragment.getString(R.string.power_on_state_last_state),
                        isSelected = fragment.getNodeIntValue() == 2
                    ),
                )

                fragment.bottomSheetFragment.show(fragment.childFragmentManager, null)

                // This replaces the icon picker's callback on the shared sheet, so a selection
                // here never changes lastNickNameId.
                fragment.bottomSheetFragment.onItemSelected = { item ->
                    item.id?.let {
                        // The let ignores an item without an id. Otherwise its id, 0 to 2 for the
                        // items built above, is sent as the power-on state for nodeId.
                        fragment.dashboardViewModel.sendPowerOnState(it, fragment.nodeId)
                    }
                }
            }
        }
    }
}
