/*
 * One-method contract for injecting a StabilizerStatusTabFragment instance.
 */
package app.stabilizer;

public interface RemoteSettingsInjector {

    void inject(StabilizerStatusTabFragment fragment);

}
