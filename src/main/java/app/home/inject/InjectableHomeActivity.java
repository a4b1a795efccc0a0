package app.home.inject;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import com.lorriro.smart.view.home.HomeActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableHomeActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the unlocked null check in the double-checked locking sees a fully built ActivityComponentManager.
     */
    public volatile ActivityComponentManager generatedComponentManager;
    public final Object lock = new Object();
    public boolean injected = false;
    public SavedStateHandleHolder componentManager;


    public InjectableHomeActivity() {
        addOnContextAvailableListener(new HomeActivityDelegate(this));
    }

    /**
     * Runs at most once per instance; the cast requires generatedComponent() to return a
     * HomeActivityInjector.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((HomeActivityInjector) generatedComponent()).inject((HomeActivity) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        // Lazily creates the single ActivityComponentManager under the lock; every later call reuses it.
        if (generatedComponentManager == null) {
            synchronized (lock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = new ActivityComponentManager(this);
                }
            }
        }
        return generatedComponentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the application does not implement GeneratedComponentManager;
        // componentManager then stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            // Same lazy creation as in generatedComponent(), since onCreate may run before any
            // generatedComponent() call.
            if (generatedComponentManager == null) {
                synchronized (lock) {
                    if (generatedComponentManager == null) {
                        generatedComponentManager = new ActivityComponentManager(this);
                    }
                }
            }
            componentManager = generatedComponentManager.getSavedStateHandleHolder();
            if (componentManager.isInvalid()) {
                componentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers the case where onCreate skipped setup.
        if (componentManager != null) {
            // Drops the reference assigned in onCreate when the activity is destroyed.
            componentManager.clear();
        }
    }
}
