/*
 * One-method contract for injecting a StabilizerAcRemoteConfigurationFragment instance into its
 * dependencies.
 */
package app.stabilizer;

import com.lorriro.smart.view.stabilizer.StabilizerAcRemoteConfigurationFragment;

public interface StabilizerAcRemoteConfigurationInjector {

    void inject(StabilizerAcRemoteConfigurationFragment fragment);

}
