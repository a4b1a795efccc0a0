/*
 * Sends cut thresholds with the picked item's id first and the fragment's pending cut second. A
 * null id throws.
 */
package app.plug.ui

import app.model.BottomSheetSelectionItem

class ScheduleRepeatHandler(
    private val fragment: PlugLimitSetTabFragment
) : (BottomSheetSelectionItem) -> Unit {

    override fun invoke(item: BottomSheetSelectionItem) {
        fragment.dashboardViewModel.sendCutThresholds(item.id!!, fragment.pendingCut)
    }
}
