/*
 * Injection contract that fills a ProfileFragment's dependencies.
 */
package profile;

import com.lorriro.smart.view.home.profile.ProfileFragment;

public interface ProfileInjector {
    void injectProfileFragment(ProfileFragment fragment);
}
