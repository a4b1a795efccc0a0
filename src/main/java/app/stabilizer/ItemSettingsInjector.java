/*
 * Single-method contract that injects a StabilizerResetRemoteFragment instance.
 */
package app.stabilizer;

public interface ItemSettingsInjector {

    void inject(StabilizerResetRemoteFragment fragment);

}
