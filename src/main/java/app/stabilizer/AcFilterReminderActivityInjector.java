/*
 * Component contract with an argument-free inject, called by the filter reminder activity's
 * callback.
 */
package app.stabilizer;

public interface AcFilterReminderActivityInjector {
    void inject();
}
