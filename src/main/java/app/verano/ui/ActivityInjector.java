package app.verano.ui;

import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity;

/**
 * Injection entry point whose single method fills the given VeranoDashboardActivity's fields.
 */
public interface ActivityInjector {
    void injectVeranoDashboardActivity(VeranoDashboardActivity target);
}
