package app.verano.ui;

import com.lorriro.smart.view.heater.verano.VeranoDashboardFragment;

/**
 * Injection entry point whose single method fills the given VeranoDashboardFragment's fields.
 */
public interface VeranoDashboardFragmentInjector {
    void injectVeranoDashboardFragment(VeranoDashboardFragment target);
}
