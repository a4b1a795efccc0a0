package app.home.inject;

import android.os.Bundle;

import androidx.lifecycle.j0_2;

import app.base.BaseActivity;

import com.lorriro.smart.view.home.HomeActivity;

import dagger.hilt.android.internal.managers.a_2;
import dagger.hilt.android.internal.managers.g_2;

public abstract class InjectableHomeActivity extends BaseActivity implements wg.b {
    /**
     * Volatile so the unlocked null check in the double-checked locking sees a fully built a_2.
     */
    public volatile a_2 generatedComponentManager;
    public final Object lock = new Object();
    public boolean injected = false;
    public g_2 componentManager;


    public InjectableHomeActivity() {
        A(new HomeActivityDelegate(this));
    }

    /**
     * Runs at most once per instance; the cast requires f() to return a HomeActivityInjector.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((HomeActivityInjector) f()).inject((HomeActivity) this);
        }
    }

    @Override
    public final Object f() {
        // Lazily creates the single a_2 under the lock; every later call reuses it.
        if (generatedComponentManager == null) {
            synchronized (lock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = new a_2(this);
                }
            }
        }
        return generatedComponentManager.f();
    }

    @Override
    public final j0_2.b h() {
        return tg.a_2.a(this, super.h());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the application does not implement wg.b; componentManager then stays null.
        if (getApplication() instanceof wg.b) {
            // Same lazy creation as in f(), since onCreate may run before any f() call.
            if (generatedComponentManager == null) {
                synchronized (lock) {
                    if (generatedComponentManager == null) {
                        generatedComponentManager = new a_2(this);
                    }
                }
            }
            componentManager = generatedComponentManager.b();
            if (componentManager.a()) {
                componentManager.a = i();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers the case where onCreate skipped setup.
        if (componentManager != null) {
            // Drops the reference assigned in onCreate when the activity is destroyed.
            componentManager.a = null;
        }
    }
}
