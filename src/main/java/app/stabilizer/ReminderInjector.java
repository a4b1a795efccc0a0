/*
 * Single-method contract that injects an EnergyChartFragment instance.
 */
package app.stabilizer;

public interface ReminderInjector {

    void inject(EnergyChartFragment fragment);

}
