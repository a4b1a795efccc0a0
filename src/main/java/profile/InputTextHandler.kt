/*
 * Rebuilds the country items from the typed text and replaces the bottom sheet's list with them.
 */
package profile

import com.lorriro.smart.view.home.profile.EditProfileFragment

class InputTextHandler(private val fragment: EditProfileFragment) :
    (String) -> Unit {
    override fun invoke(text: String) {
        fragment.bottomSheetFragment.replaceItems(fragment.buildCountryItems(text, false))
    }
}
