package app.stabilizer;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import app.base.DashboardBaseActivity;
import com.lorriro.smart.view.stabilizer.StabilizerDashboardActivity;

/**
 * Base of the stabilizer dashboard activity that sets up its Hilt injection. Its onCreate and
 * onDestroy are final, so subclasses cannot override them.
 */
public abstract class InjectableStabilizerDashboardActivity extends DashboardBaseActivity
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
     * {@link #requestInjection} injects only once.
     */
    public boolean injected = false;

    /**
     * Registers the callback that injects this activity once its context is available.
     */
    public InjectableStabilizerDashboardActivity() {
        // Done in the constructor so the callback is in place before onCreate runs.
        addOnContextAvailableListener(
                new DashboardActivityCallback(this));
    }

    /**
     * Get Hilt generated component.
     *
     * @return Generated component.
     */
    @Override
    public final Object generatedComponent() {
        // Double-checked locking. The volatile field lets the unlocked read see a fully built
        // manager, and the recheck under the lock stops a second one being created.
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

    /**
     * Public, so it can be called directly as well as from the callback. The flag limits injection
     * to once per instance.
     */
    public void requestInjection() {
        if (!injected) {
            // Set before injecting, so a re-entrant call made during inject returns at once.
            injected = true;
            // generatedComponent() must return a StabilizerDashboardActivityInjector and this must be a
            // StabilizerDashboardActivity, or a cast throws ClassCastException.
            StabilizerDashboardActivityInjector injector = (StabilizerDashboardActivityInjector)generatedComponent();
            injector.inject((StabilizerDashboardActivity) this);
        }
    }

    @CallSuper
    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // If the application does not implement GeneratedComponentManager, setup is skipped and componentManager stays
        // null.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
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
