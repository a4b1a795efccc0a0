package app.stabilizer;

import com.lorriro.smart.view.stabilizer.StabilizerAcConfigurationActivity;

/**
 * Injects the owning activity the first time it is called.
 */
public final class AcConfigurationActivityCallback implements androidx.activity.contextaware.OnContextAvailableListener {
  public final InjectableAcConfigurationActivity owner;

  public AcConfigurationActivityCallback(InjectableAcConfigurationActivity owner) {
    this.owner = owner;
  }

  @Override
  public final void onContextAvailable(android.content.Context context) {
    InjectableAcConfigurationActivity owner = this.owner;
    // The flag is set before injecting, so a repeated or re-entrant call injects at most once.
    if (!owner.injected) {
      owner.injected = true;
      // The component returned by generatedComponent() must implement this interface, or the cast throws
      // ClassCastException.
      StabilizerAcConfigurationActivityInjector injector = (StabilizerAcConfigurationActivityInjector)owner.generatedComponent();
      injector.inject((StabilizerAcConfigurationActivity) owner);
    }
  }
}
