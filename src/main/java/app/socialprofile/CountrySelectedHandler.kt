/*
 * Callback invoked with the country picked in a bottom sheet. It stores that item's id in the view
 * model, then has the activity show the selected country and reapply its phone input filters.
 */
package app.socialprofile

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.social.SocialLoginProfileActivity

class CountrySelectedHandler(private val activity: SocialLoginProfileActivity) : (BottomSheetSelectionItem) -> Unit {
    override operator fun invoke(selectedCountry: BottomSheetSelectionItem) {
        // The !! throws if the picked item has no id; the id is stored before the two activity
        // calls that follow.
        activity.profileViewModel.selectedCountryId = selectedCountry.id!!
        activity.showSelectedCountry()
        activity.setPhoneInputFilters()
    }
}
