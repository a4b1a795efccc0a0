/*
 * Declares an inject method that takes an OnboardingFragment.
 */
package app.heater.fragment;

public interface TimerComponentInjector{
    void inject(OnboardingFragment timer);
}
