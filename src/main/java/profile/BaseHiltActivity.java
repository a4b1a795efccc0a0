/*
 * Activity base whose dependency-injection component manager is created by double-checked locking,
 * so whichever of generatedComponent() or onCreate runs first builds it. The constructor registers
 * a UserAssistanceActivityCallback that injects once a context exists. onCreate takes the
 * manager's SavedStateHandleHolder and sets its extras when invalid, and onDestroy clears it. View
 * models come from the default factory wrapped by Hilt's activity factory.
 */
package profile;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The component is built lazily. generatedComponent() and onCreate share one manager, created under
 * componentLock.
 */
public abstract class BaseHiltActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    public SavedStateHandleHolder componentManager;
    /**
     * volatile so a thread reading it outside the lock sees a fully constructed manager.
     */
    public volatile ActivityComponentManager generatedComponentManager;
    public final Object componentLock = new Object();
    /**
     * Set by UserAssistanceActivityCallback so injection runs only once.
     */
    public boolean injected = false;

    public BaseHiltActivity() {
        this.addOnContextAvailableListener(new UserAssistanceActivityCallback(this));
    }

    @Override
    public final Object generatedComponent() {
        // The first check skips the lock once the manager exists; the second, inside the lock,
        // stops two threads from each creating one.
        if (this.generatedComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.generatedComponentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = super.getDefaultViewModelProviderFactory();
        // Hilt's activity factory wraps the default one, so view models are built through it.
        return DefaultViewModelFactories.getActivityFactory(this, factory);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the application is not a GeneratedComponentManager, componentManager stays null, and
        // onDestroy allows for that.
        if (getApplication() instanceof GeneratedComponentManager) {
            if (this.generatedComponentManager == null) {
                synchronized (this.componentLock) {
                    if (this.generatedComponentManager == null) {
                        this.generatedComponentManager = new ActivityComponentManager(this);
                    }
                }
            }
            this.componentManager = this.generatedComponentManager.getSavedStateHandleHolder();
            // Extras are set only when the holder reports invalid, so a holder that is already
            // valid keeps its extras.
            if (this.componentManager.isInvalid()) {
                this.componentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder holder = this.componentManager;
        if (holder != null) {
            // Drops the extras set in onCreate, so the holder no longer refers to them after
            // destruction.
            holder.clear();
        }
    }
}
