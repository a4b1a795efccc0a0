/*
 * Stores the picked item's id as selectedCountryIndex and redisplays the selected country. The !!
 * throws NullPointerException when the item's id is null.
 */
package signup

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.signup.SignupCountrySelectionFragment

/** Country selection callback. */
class CountrySelectedLambda(
    private val fragment: SignupCountrySelectionFragment
) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        fragment.signupViewModel.selectedCountryIndex = item.id!!
        fragment.showSelectedCountry()
    }
}
