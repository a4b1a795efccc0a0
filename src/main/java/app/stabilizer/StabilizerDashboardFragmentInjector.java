/*
 * One-method contract for injecting a StabilizerDashboardFragment instance.
 */
package app.stabilizer;

import com.lorriro.smart.view.stabilizer.StabilizerDashboardFragment;

public interface StabilizerDashboardFragmentInjector {
    void inject(StabilizerDashboardFragment fragment);
}
