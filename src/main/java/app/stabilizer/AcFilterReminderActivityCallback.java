package app.stabilizer;

import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderActivity;

/**
 * Injects the owning activity the first time it is called.
 */
public final class AcFilterReminderActivityCallback implements androidx.activity.contextaware.OnContextAvailableListener {
    public final InjectableAcFilterReminderActivity owner;

    public AcFilterReminderActivityCallback(InjectableAcFilterReminderActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onContextAvailable(android.content.Context context) {
        InjectableAcFilterReminderActivity owner = this.owner;
        // The flag is set first, so repeated or re-entrant calls inject at most once per activity.
        if (!owner.injected) {
            owner.injected = true;
            // The component from generatedComponent() must implement AcFilterReminderActivityInjector, otherwise
            // this cast throws ClassCastException.
            AcFilterReminderActivityInjector injector = (AcFilterReminderActivityInjector)owner.generatedComponent();
            StabilizerAcFilterReminderActivity activity = (StabilizerAcFilterReminderActivity) owner;
            injector.inject();
        }
    }
}
