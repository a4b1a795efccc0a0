/*
 * Injection contract that fills a UserAssistanceModelFragment's dependencies.
 */
package profile;

import com.lorriro.smart.view.home.profile.UserAssistanceModelFragment;

public interface UserAssistanceModelInjector {
    void injectUserAssistanceModelFragment(UserAssistanceModelFragment fragment);
}
