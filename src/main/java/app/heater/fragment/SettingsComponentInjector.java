/*
 * Declares an inject method that takes a PagerFragment.
 */
package app.heater.fragment;

public interface SettingsComponentInjector{
    void inject(PagerFragment setting);
}
