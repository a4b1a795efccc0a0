/*
 * Single-method contract that injects an EnergyLimitBottomSheet fragment instance.
 */
package app.stabilizer;

public interface AppSettingsInjector {

    void inject(EnergyLimitBottomSheet fragment);

}
