/*
 * Declares an inject method that takes a DemoHeaterCreateScheduleFragment.
 */
package app.heater.fragment;

import com.lorriro.smart.demo.dashboard.heater.DemoHeaterCreateScheduleFragment;

public interface CreateScheduleFragmentInjector {
    void inject(DemoHeaterCreateScheduleFragment scheduler);
}
