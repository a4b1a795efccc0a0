/*
 * One-method contract for injecting a StabilizerSettingsTabFragment instance.
 */
package app.stabilizer;

public interface ScheduleSettingsInjector {

    void inject(StabilizerSettingsTabFragment fragment);

}
