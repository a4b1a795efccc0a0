/*
 * Single-method contract that injects a StabilizerSmartSettingsFragment instance.
 */
package app.stabilizer;

public interface TimerItemInjector {

    void inject(StabilizerSmartSettingsFragment fragment);

}
