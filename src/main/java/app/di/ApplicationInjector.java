/*
 * Injects the given application; BaseApplication.onCreate calls it at most once.
 */
package app.di;

import com.lorriro.smart.application.LorriRoApplication;

public interface ApplicationInjector {

    void injectApplication(LorriRoApplication app);

}
