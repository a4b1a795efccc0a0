/*
 * Opens the options sheet for one fan. It sets the title, replaces the options with edit-name and
 * unpair entries, and binds a listener holding that fan before showing the sheet.
 */
package app.fan.imagina

import app.devices.FanItem
import app.model.BottomSheetSelectionItem
import com.lorriro.smartv2.R

class FanMenuBuilder(private val fragment: ImaginaFanListFragment) : Function1<FanItem, Unit> {
    public override fun invoke(item: FanItem) {
        fragment.pairingViewModel.filterText = fragment.getString(R.string.fan_menu)
        (fragment.pairingViewModel.items as? MutableList)?.clear()
        fragment.pairingViewModel.items = arrayListOf(
            BottomSheetSelectionItem(0, 7, fragment.getString(R.string.edit_fan_name)),
            BottomSheetSelectionItem(1, 7, fragment.getString(R.string.unpair))
        )
        // The listener is replaced on every call, so a selection always acts on the fan tapped
        // last.
        fragment.bottomSheetFragment.onItemSelected = FanInfoClickListener(item, fragment)
        fragment.bottomSheetFragment.show(fragment.parentFragmentManager, null)
    }
}
