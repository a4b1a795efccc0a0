/*
 * Callback interface whose onSupportDetails method receives a SupportDetailsFragment.
 */
package app.support.actions;

import com.lorriro.smart.view.home.support.SupportDetailsFragment;

public interface SupportDetailsCallback {
    void onSupportDetails(SupportDetailsFragment supportDetailsFragment);
}
