/*
 * Declares an inject method that takes a SchedulerViewModelFragment.
 */
package app.heater.fragment;

public interface ScheduleComponentInjector{
    void inject(SchedulerViewModelFragment schedule);
}
