package app.fan.imagina

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment
import com.lorriro.smartv2.R
import app.devices.FanGroupItem

/**
 * Handles a user tap on the context menu of a group card. Populates the
 * `fanViewModel` filter text + items with the three group-level actions
 * (`add/remove fan`, `edit name`, `delete group`), and shows the
 * bottom sheet with a [FanGroupItemMenuAction] receiver for the actual dispatch.
 */
class FanGroupMenuClickHandler(private val fragment: ImaginaFanGroupFragment) :
    (FanGroupItem) -> Unit {
    override fun invoke(item: FanGroupItem) {
        fragment.fanViewModel.apply {
            filterText = fragment.getString(R.string.fan_menu)
            (items as? MutableList)?.clear()
            items = mutableListOf(
                BottomSheetSelectionItem(
                    id = 0,
                    title = fragment.getString(R.string.add_remove_fan),
                    type = 7,
                ),
                BottomSheetSelectionItem(
                    id = 1,
                    title = fragment.getString(R.string.edit_group_name),
                    type = 7,
                ),
                BottomSheetSelectionItem(
                    id = 2,
                    title = fragment.getString(R.string.delete_group),
                    type = 7,
                ),
            )
        }
        // onSelected is replaced on every tap, so the shared sheet acts on this item and not on a
        // card tapped earlier.
        fragment.fanGroupListFragment.apply {
            onItemSelected = FanGroupItemMenuAction(
                item = item,
                fragment = fragment,
            )
            show(fragment.parentFragmentManager, null)
        }
    }
}
