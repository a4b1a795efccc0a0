/*
 * Sends cut thresholds with the fragment's pending limit first and the picked item's id second. A
 * null id throws.
 */
package app.plug.ui

import app.model.BottomSheetSelectionItem

class ScheduleDeviceSelectedHandler(
    private val fragment: PlugLimitSetTabFragment
) : (BottomSheetSelectionItem) -> Unit {

    override fun invoke(item: BottomSheetSelectionItem) {
        fragment.dashboardViewModel.sendCutThresholds(fragment.pendingLimit, item.id!!)
    }
}
