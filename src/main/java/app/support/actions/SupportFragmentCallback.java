/*
 * Callback interface whose onSupportFragment method receives a SupportFragment.
 */
package app.support.actions;

import com.lorriro.smart.view.home.support.SupportFragment;

public interface SupportFragmentCallback {
    void onSupportFragment(SupportFragment supportFragment);
}
