package app.inverter2

import app.model.BottomSheetSelectionItem

/**
 * Applies the inverter mode picked in the "mode selected" sheet (0 normal, 1 UPS, 2 equipment)
 * through the view model's power-mode setter. Selections without an id are ignored.
 */
class UpsModeListener(
    private val fragment: InverterSmartSwitchSettingFragment
) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        val mode = item.id ?: return
        fragment.dashboardViewModel.setPowerMode(mode)
    }
}
