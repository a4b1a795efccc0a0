package app.verano.ui;

import com.lorriro.smart.view.heater.verano.VeranoCreateScheduleFragment;

/**
 * Injection entry point whose single method fills the given VeranoCreateScheduleFragment's fields.
 */
public interface VeranoCreateScheduleFragmentInjector {
    void injectVeranoCreateScheduleFragment(VeranoCreateScheduleFragment target);
}
