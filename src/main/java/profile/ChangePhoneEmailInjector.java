/*
 * Injection contract that fills a ChangePhoneEmailFragment's dependencies.
 */
package profile;

import com.lorriro.smart.view.home.profile.ChangePhoneEmailFragment;

public interface ChangePhoneEmailInjector {
    void injectChangePhoneEmailFragment(ChangePhoneEmailFragment fragment);
}
