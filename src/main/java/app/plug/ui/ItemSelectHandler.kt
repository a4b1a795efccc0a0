/*
 * Sends a picked bottom-sheet item's id to the dashboard view model as the overload limit.
 */
package app.plug.ui

import app.model.BottomSheetSelectionItem

internal class ItemSelectHandler(
    private val fragment: PlugLimitSetTabFragment,
) : Function1<BottomSheetSelectionItem, Unit> {
    override fun invoke(item: BottomSheetSelectionItem) {
        fragment.dashboardViewModel.sendOverloadLimit(item.id!!)
    }
}
