/*
 * Injection contract that fills a MyAddressFragment's dependencies.
 */
package profile;

import com.lorriro.smart.view.home.profile.MyAddressFragment;

public interface MyAddressInjector {
    void injectMyAddressFragment(MyAddressFragment myAddressFragment);
}
