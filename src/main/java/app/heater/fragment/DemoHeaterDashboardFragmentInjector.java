/*
 * Declares an inject method that takes a DemoHeaterDashboardFragment instance.
 */
package app.heater.fragment;

import com.lorriro.smart.demo.dashboard.heater.DemoHeaterDashboardFragment;

public interface DemoHeaterDashboardFragmentInjector {
  void inject(DemoHeaterDashboardFragment demoHeaterDashboardFragment);
}
