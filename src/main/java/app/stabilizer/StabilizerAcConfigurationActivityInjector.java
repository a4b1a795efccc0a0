/*
 * The AC configuration callback casts the component to this type before injecting.
 */
package app.stabilizer;

import com.lorriro.smart.view.stabilizer.StabilizerAcConfigurationActivity;

public interface StabilizerAcConfigurationActivityInjector {
    void inject(StabilizerAcConfigurationActivity activity);
}
