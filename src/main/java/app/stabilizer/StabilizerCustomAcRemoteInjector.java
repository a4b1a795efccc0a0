/*
 * Single-method contract that injects a StabilizerCustomAcRemoteFragment instance.
 */
package app.stabilizer;

import com.lorriro.smart.view.stabilizer.StabilizerCustomAcRemoteFragment;

public interface StabilizerCustomAcRemoteInjector {
    void inject(StabilizerCustomAcRemoteFragment fragment);
}
