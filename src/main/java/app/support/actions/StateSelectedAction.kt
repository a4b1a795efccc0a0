/*
 * Handles a state picked from a bottom sheet: shows its title, clears the district field and
 * selects the matching state entry of the address view model; an item without an id changes
 * nothing.
 */
package app.support.actions

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.home.support.EditAddressFragment

class StateSelectedAction(private val fragment: EditAddressFragment) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        val stateId = item.id ?: return
        fragment.binding.etState.setText(item.title)
        fragment.binding.etDistrict.setText("")
        // The first entry with the same state id becomes selectedState; with no match, the
        // previous state stays selected.
        for (stateDistrict in fragment.addressViewModel.mStateDistricts) {
            if (stateDistrict.state.stateId == stateId) {
                fragment.addressViewModel.selectedState = stateDistrict
                break
            }
        }
        fragment.addressViewModel.selectDistrict("")
    }
}
