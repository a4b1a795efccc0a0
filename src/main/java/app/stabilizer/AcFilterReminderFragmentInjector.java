/*
 * One-method contract for injecting a StabilizerAcFilterReminderFragment.
 */
package app.stabilizer;

import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderFragment;

public interface AcFilterReminderFragmentInjector {
    void inject(StabilizerAcFilterReminderFragment fragment);
}
