package heater.ui;

/**
 * Injection entry point whose single method fills the given HeaterSettingsFragment's fields.
 */
public interface HeaterSettingsFragmentInjector {
    void inject(HeaterSettingsFragment target);
}
