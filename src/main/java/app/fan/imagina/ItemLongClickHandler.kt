/*
 * Applies a chosen timer option by sending its value as the timer mode, then refreshes the
 * settings list label. The value must be an Int, or the cast throws.
 */
package app.fan.imagina

import app.model.BottomSheetSelectionItem

class ItemLongClickHandler(private val fragment: ImaginaSmartFragment) : Function1<BottomSheetSelectionItem, Unit> {
    public override fun invoke(item: BottomSheetSelectionItem) {
        fragment.dashboardViewModel.setTimerMode(item.value as Int)
        fragment.imaginaSmartSettingsAdapter.updateItemValue(fragment.getTimerLabel(), true)
    }
}
