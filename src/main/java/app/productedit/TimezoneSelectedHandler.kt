/*
 * Bottom-sheet callback that stores the picked country, shows it and then sets up the time-zone
 * field from that country's zones.
 */
package app.productedit

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.home.myproducts.edit.ProductEditFragment
import com.lorriro.smartv2.R

class TimezoneSelectedHandler(private val fragment: ProductEditFragment) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(selectedItem: BottomSheetSelectionItem) = fragment.run {
        // Throws NullPointerException if the picked item has no id.
        viewModel.selectedCountryId = selectedItem.id!!
        showSelectedCountry()
        val selectedCountry = viewModel.getSelectedCountry()
        binding.run {
            val vgTimeZones = selectedCountry.vgTimeZones
            // With one zone, the field is disabled and that zone is selected and shown. Otherwise,
            // including zero zones, the field is enabled, the selection is reset to -1 and a
            // prompt is shown. For example, three zones leave selectedStateId at -1.
            etTimeZone.isEnabled = vgTimeZones.size != 1
            if (vgTimeZones.size == 1) {
                viewModel.selectedStateId = vgTimeZones.first().timeZoneId
                val timeZone = vgTimeZones.first().timeZone
                etTimeZone.setText(timeZone)
            } else {
                viewModel.selectedStateId = -1
                etTimeZone.setText(getString(R.string.select_your_timezone))
            }
        }
    }
}
