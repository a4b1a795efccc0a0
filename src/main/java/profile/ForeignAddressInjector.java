/*
 * Injection contract that fills a ForeignAddressFragment's dependencies.
 */
package profile;

import com.lorriro.smart.view.home.profile.ForeignAddressFragment;

public interface ForeignAddressInjector {
    void injectForeignAddressFragment(ForeignAddressFragment fragment);
}
