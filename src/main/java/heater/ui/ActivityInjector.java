package heater.ui;

import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity;

/**
 * Injection entry point whose single method fills the given HeaterDashboardActivity's fields.
 */
public interface ActivityInjector {
    void injectHeaterDashboardActivity(HeaterDashboardActivity target);
}
