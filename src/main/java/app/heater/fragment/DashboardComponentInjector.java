/*
 * Declares an inject method that takes a SchedulerDeleteFragment.
 */
package app.heater.fragment;

public interface DashboardComponentInjector{
    void inject(SchedulerDeleteFragment dashboard);
}
