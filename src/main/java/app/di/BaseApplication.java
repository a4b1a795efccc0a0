package app.di;

import android.app.Application;

import com.lorriro.smart.application.LorriRoApplication;

import app.context.ContextModule;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Gets its component from hiltDelegate through generatedComponent(), and onCreate injects the
 * application into it.
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {

    public boolean injected = false;

    public final ApplicationComponentManager hiltDelegate = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return new AppComponent(new ContextModule(BaseApplication.this));
        }
    });

    @Override
    public final Object generatedComponent() {
        return hiltDelegate.generatedComponent();
    }

    @Override
    public void onCreate() {
        // Inject the application only once, before the framework's onCreate runs
        if(!injected) {
            // Set before injecting, so a repeated onCreate skips injection even if this call
            // throws.
            injected = true;
            ((ApplicationInjector) generatedComponent()).injectApplication((LorriRoApplication) this);
        }

        super.onCreate();
    }

}
