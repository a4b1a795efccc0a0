/*
 * Injection contract that fills a UserAssistanceFragment's dependencies.
 */
package profile;

import com.lorriro.smart.view.home.profile.UserAssistanceFragment;

public interface UserAssistanceFragmentInjector {
    void injectUserAssistanceFragment(UserAssistanceFragment fragment);
}
