/*
 * The dashboard activity registers this listener in its constructor. Once the context is
 * available, it calls requestInjection, which checks the injected flag so that injection runs only
 * once.
 */
package app.stabilizer;

/**
 * Asks the owning dashboard activity to inject itself.
 */
public final class DashboardActivityCallback implements androidx.activity.contextaware.OnContextAvailableListener {
    public final InjectableStabilizerDashboardActivity owner;

    public DashboardActivityCallback(InjectableStabilizerDashboardActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onContextAvailable(android.content.Context context) {
        owner.requestInjection();
    }
}
