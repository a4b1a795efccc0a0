/*
 * Declares two inject overloads, chosen by the argument's static type: SettingsFragment2 or
 * HeaterTemperaturePresetFragment.
 */
package app.heater.fragment;

public interface ProfileComponentInjector{
    void inject(SettingsFragment2 profile);
    void inject(heater.ui.HeaterTemperaturePresetFragment presets);
}
