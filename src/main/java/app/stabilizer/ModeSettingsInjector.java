/*
 * One-method contract for injecting a StabilizerUsageTabFragment2 instance.
 */
package app.stabilizer;

public interface ModeSettingsInjector {

    void inject(StabilizerUsageTabFragment2 fragment);

}
