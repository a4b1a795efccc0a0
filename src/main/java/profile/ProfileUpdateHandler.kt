/*
 * Applies a country picked in the bottom sheet to the view model, then shows the selected
 * country's name in the country field.
 */
package profile

import com.lorriro.smart.view.home.profile.EditProfileFragment
import app.model.BottomSheetSelectionItem

class ProfileUpdateHandler(private val fragment: EditProfileFragment) :
    (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        // A null title throws here.
        fragment.viewModel.selectCountry(item.title!!)
        fragment.binding.apply {
            etCountry.setText(fragment.viewModel.selectedCountry.country.countryName)
        }
    }
}
