/*
 * Declares an inject method that takes a SchedulerSetupFragment.
 */
package app.heater.fragment;

public interface ComponentBuilderInjector{
    void inject(SchedulerSetupFragment c);
}
