/*
 * Suspending wrapper that hands straight off to the fragment's handleRecyclerAction.
 */
package profile

import com.lorriro.smart.view.home.profile.ProfileSettingsFragment

class ProfileSettingsRecyclerCollector(private val fragment: ProfileSettingsFragment) {
    suspend fun collect() {
        fragment.handleRecyclerAction()
    }
}
