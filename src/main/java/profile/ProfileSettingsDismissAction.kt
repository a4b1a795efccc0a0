/*
 * Callback that only dismisses the fragment's logout dialog, starting no view-model work.
 */
package profile

import com.lorriro.smart.view.home.profile.ProfileSettingsFragment

class ProfileSettingsDismissAction ( private val fragment: ProfileSettingsFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.getLogoutDialog().dismiss()
    }
}
