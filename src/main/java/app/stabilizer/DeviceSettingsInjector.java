/*
 * Single-method contract that injects a StabilizerUsageTabFragment instance.
 */
package app.stabilizer;

public interface DeviceSettingsInjector {

    void inject(StabilizerUsageTabFragment fragment);

}
