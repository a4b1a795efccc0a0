package heater.ui;

/**
 * Injection entry point whose single method fills the given HeaterSmartTabFragment's fields.
 */
public interface StatusTabInjector {
    void inject(HeaterSmartTabFragment target);
}
