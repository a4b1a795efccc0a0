/*
 * Declares an inject method that takes a CoachMarkPagerFragment.
 */
package app.heater.fragment;

public interface ModeComponentInjector{
    void inject(CoachMarkPagerFragment modeAdapter);
}
