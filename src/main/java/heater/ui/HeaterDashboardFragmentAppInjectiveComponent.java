package heater.ui;

import com.lorriro.smart.view.heater.iris.HeaterDashboardFragment;

/**
 * Injection entry point whose single method fills the given HeaterDashboardFragment's fields.
 */
public interface HeaterDashboardFragmentAppInjectiveComponent {
    void injectHeaterDashboardFragment(HeaterDashboardFragment target);
}
