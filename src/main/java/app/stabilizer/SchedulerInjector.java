/*
 * Single-method contract that injects a StabilizerSchedulerFragment instance.
 */
package app.stabilizer;

public interface SchedulerInjector {

    void inject(StabilizerSchedulerFragment fragment);

}
