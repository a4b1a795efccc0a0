package app.stabilizer;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import app.base.BaseActivity;

/**
 * Base of the AC configuration activity that sets up its Hilt injection.
 */
public abstract class InjectableAcConfigurationActivity extends BaseActivity
        implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    /**
     * Lazily initialized component manager for generating the Hilt component.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager generatedComponentManager;

    /**
     * Lock that prevents multiple threads from trying to initialize the
     * {@code generatedComponentManager}.
     */
    public final Object componentLock = new Object();

    /**
     * Holder obtained from the component manager in {@link #onCreate}; cleared in
     * {@link #onDestroy}.
     */
    public dagger.hilt.android.internal.managers.SavedStateHandleHolder componentManager;

    /**
     * Boolean to track whether injection is complete, which is used to ensure that
     * the activity is injected only once.
     */
    public boolean injected = false;

    /**
     * Registers the callback that injects this activity once its context is available.
     */
    public InjectableAcConfigurationActivity() {
        // Done in the constructor so the callback is in place before onCreate runs.
        addOnContextAvailableListener(
                new AcConfigurationActivityCallback(this));
    }

    /**
     * Get Hilt generated component.
     *
     * @return Generated component.
     */
    @Override
    public final Object generatedComponent() {
        // Double-checked locking. The volatile field lets the unlocked read see a fully built
        // manager, and the second check under the lock stops two threads from both creating one.
        if (generatedComponentManager == null) {
            synchronized (componentLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager =
                            new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                }
            }
        }
        return generatedComponentManager.generatedComponent();
    }

    /**
     * Get default view-model provider factory.
     *
     * @return Model provider factory.
     */
    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // If the application does not implement GeneratedComponentManager, setup is skipped and componentManager stays
        // null.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            // Same lazy creation as generatedComponent(), so either entry point may run first and both share one
            // manager.
            if (generatedComponentManager == null) {
                synchronized (componentLock) {
                    if (generatedComponentManager == null) {
                        generatedComponentManager =
                                new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                    }
                }
            }
            componentManager = generatedComponentManager.getSavedStateHandleHolder();
            // componentManager is assigned only when this check passes, and onDestroy resets it to null.
            if (componentManager.isInvalid()) {
                componentManager.setExtras(
                        getDefaultViewModelCreationExtras());
            }
        }
    }

    @CallSuper
    @Override
    public final void onDestroy() {
        super.onDestroy();
        dagger.hilt.android.internal.managers.SavedStateHandleHolder componentManager = this.componentManager;
        // Null when onCreate skipped setup because the application is not a GeneratedComponentManager.
        if (componentManager != null) {
            componentManager.clear();
        }
    }
}
