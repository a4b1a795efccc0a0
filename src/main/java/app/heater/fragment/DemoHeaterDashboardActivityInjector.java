package app.heater.fragment;

import com.lorriro.smart.demo.dashboard.heater.DemoHeaterDashboardActivity;

/**
 * Cast target for generatedComponent() in InjectableHeaterDashboardActivity.inject(), which passes the activity
 * itself.
 */
public interface DemoHeaterDashboardActivityInjector {
  void inject(DemoHeaterDashboardActivity demoHeaterDashboardActivity);
}
