/*
 * Injection contract that fills an EditProfileFragment's dependencies.
 */
package profile;

import com.lorriro.smart.view.home.profile.EditProfileFragment;

public interface EditProfileInjector {
    void injectEditProfileFragment(EditProfileFragment editProfileFragment);
}
