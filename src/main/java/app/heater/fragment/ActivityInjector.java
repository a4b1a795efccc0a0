package app.heater.fragment;

import com.lorriro.smart.demo.dashboard.heater.DemoHeaterDashboardActivity;

/**
 * Injection entry point whose single method fills the given DemoHeaterDashboardActivity's fields.
 */
public interface ActivityInjector {
    void injectDemoHeaterDashboardActivity(DemoHeaterDashboardActivity target);
}
