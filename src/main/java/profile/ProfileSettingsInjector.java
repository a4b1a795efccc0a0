/*
 * Injection contract that fills a ProfileSettingsFragment's dependencies.
 */
package profile;

import com.lorriro.smart.view.home.profile.ProfileSettingsFragment;

public interface ProfileSettingsInjector {
    void injectProfileSettingsFragment(ProfileSettingsFragment profileSettingsFragment);
}
