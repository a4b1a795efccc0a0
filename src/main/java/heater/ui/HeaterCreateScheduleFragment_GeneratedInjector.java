package heater.ui;

import com.lorriro.smart.view.heater.iris.HeaterCreateScheduleFragment;

/**
 * Injection entry point whose single method fills the given HeaterCreateScheduleFragment's fields.
 */
public interface HeaterCreateScheduleFragment_GeneratedInjector {
    void injectHeaterCreateScheduleFragment(HeaterCreateScheduleFragment target);
}
