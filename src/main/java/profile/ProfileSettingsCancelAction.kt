/*
 * Callback that only dismisses the fragment's deactivate dialog, leaving view-model state
 * untouched.
 */
package profile

import com.lorriro.smart.view.home.profile.ProfileSettingsFragment

class ProfileSettingsCancelAction(private val fragment: ProfileSettingsFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.getDeactivateDialog().dismiss();
    }
}
