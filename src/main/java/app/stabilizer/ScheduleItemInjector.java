/*
 * Single-method contract that injects an EnergySettingsFragment instance.
 */
package app.stabilizer;

public interface ScheduleItemInjector {

    void inject(EnergySettingsFragment fragment);

}
