package app.di;

import android.app.Application;

import com.lorriro.smart.application.LorriRoApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;

/**
 * Gets its component from hiltDelegate through f(), and onCreate injects the application into it.
 */
public abstract class BaseApplication extends Application implements wg.b {

    public boolean injected = false;

    public final ApplicationComponentManager hiltDelegate = new ApplicationComponentManager(new dagger.hilt.android.internal.managers.e_2() {});

    @Override
    public final Object f() {
        return hiltDelegate.generatedComponent();
    }

    @Override
    public void onCreate() {
        // Inject the application only once, before the framework's onCreate runs
        if(!injected) {
            // Set before injecting, so a repeated onCreate skips injection even if this call
            // throws.
            injected = true;
            ((ApplicationInjector) f()).injectApplication((LorriRoApplication) this);
        }

        super.onCreate();
    }

}
