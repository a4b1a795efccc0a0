/*
 * For each search query, rebuilds the country items from the query, passing false, and replaces
 * the bottom sheet's items with the result.
 */
package app.socialprofile

import com.lorriro.smart.view.social.SocialLoginProfileActivity

class SearchQueryHandler(private val activity: SocialLoginProfileActivity) : (String) -> Unit {
    override operator fun invoke(query: String) {
        activity.bottomSheetFragment.replaceItems(activity.buildCountryItems(query, false))
    }
}
