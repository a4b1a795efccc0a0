/*
 * Injection contract that fills a ContactUsFragment's dependencies.
 */
package profile;

import com.lorriro.smart.view.home.profile.ContactUsFragment;

public interface ContactUsInjector {
    void injectContactUsFragment(ContactUsFragment contactUsFragment);
}
