/*
 * One-method contract for injecting a StabilizerCreateScheduleFragment.
 */
package app.stabilizer;

import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment;

public interface CreateScheduleFragmentInjector {
    void inject(StabilizerCreateScheduleFragment fragment);
}
