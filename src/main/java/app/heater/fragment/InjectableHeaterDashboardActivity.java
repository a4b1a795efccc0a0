/*
 * Adds one-time injection to HeaterDashboardActivity: the constructor registers a callback that
 * calls inject() once a context is available, and the injected flag turns later calls into no-ops.
 */
package app.heater.fragment;

import com.lorriro.smart.demo.dashboard.heater.DemoHeaterDashboardActivity;
import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity;

public abstract class InjectableHeaterDashboardActivity extends HeaterDashboardActivity {

    public boolean injected = false;

    public InjectableHeaterDashboardActivity() {
        super();
        addOnContextAvailableListener(new HeaterDashboardActivityCallback(this));
    }

    @Override
    public final void inject() {
        // The cast below succeeds only when the runtime object is a DemoHeaterDashboardActivity.
        if (!injected) {
            injected = true;
            ((ActivityInjector) generatedComponent()).injectDemoHeaterDashboardActivity((DemoHeaterDashboardActivity) this);
        }
    }
}
