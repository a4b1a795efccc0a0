/*
 * requestInjection casts the dashboard component to this type, then injects the activity.
 */
package app.stabilizer;

import com.lorriro.smart.view.stabilizer.StabilizerDashboardActivity;

public interface StabilizerDashboardActivityInjector {
    void inject(StabilizerDashboardActivity activity);
}
