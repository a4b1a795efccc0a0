/*
 * For each query, rebuilds the country list with buildCountryList(query, false) and replaces the
 * bottom sheet's items with the result.
 */
package signup

import com.lorriro.smart.view.signup.SignupCountrySelectionFragment

/** Search query callback. */
class CountrySearchQueryLambda(
    private val fragment: SignupCountrySelectionFragment
) : (String) -> Unit {
    override fun invoke(query: String) {
        fragment.bottomSheetFragment.replaceItems(fragment.buildCountryList(query, false))
    }
}
