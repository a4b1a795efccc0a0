package app.inverter2

import androidx.lifecycle.lifecycleScope
import app.model.BottomSheetSelectionItem
import kotlinx.coroutines.launch

class ForceCutItemListener(
    private val fragment: InverterSmartSettingsFragment
) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        // Only id -1, with smart mode on and bit 0x400 of chargingSettings set, asks for
        // confirmation. Every other selection vibrates and goes straight to setMainsForceCut.
        if (item.id != null && item.id == -1 && fragment.isSmartEnabled && fragment.chargingSettings != null && (fragment.chargingSettings!!.highBit and 0x400) == 1024) {
            fragment.clearForceCutDialog.show()
        } else {
            fragment.lifecycleScope.launch {
                ForceCutSheetCollector(fragment).collect()
            }
            fragment.dashboardViewModel.setMainsForceCut(item.id!!)
        }
    }
}
