/*
 * Handles a district picked from a bottom sheet: shows its title and selects the matching district
 * of the currently selected state; an item without an id changes nothing.
 */
package app.support.actions

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.home.support.EditAddressFragment

class DistrictSelectedAction(private val fragment: EditAddressFragment) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        val districtId = item.id ?: return
        fragment.binding.etDistrict.setText(item.title)
        val districts =  fragment.addressViewModel.selectedState?.districts
        if (!districts.isNullOrEmpty()) {
            for (district in districts) {
                if (district.districtId == districtId) {
                    // The first district with a matching id wins; if none matches, or no state is
                    // selected, the text still changes but selectedDistrict keeps its old value.
                    fragment.addressViewModel.selectedDistrict = district
                    break
                }
            }
        }
    }
}
