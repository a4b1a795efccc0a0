package profile;

import android.os.Bundle;

/**
 * The component is built lazily. f() and onCreate share one manager, created under componentLock.
 */
public abstract class BaseHiltActivity extends androidx.appcompat.app.c implements wg.b {
    public dagger.hilt.android.internal.managers.g_2 componentManager;
    public volatile dagger.hilt.android.internal.managers.a_2 generatedComponentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseHiltActivity() {
        this.A(new UserAssistanceActivityCallback(this));
    }

    @Override
    public final Object f() {
        // Double-checked locking. The volatile field lets other threads see a fully built manager
        // without taking the lock.
        if (this.generatedComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return this.generatedComponentManager.f();
    }

    @Override
    public final androidx.lifecycle.j0_2.b h() {
        androidx.lifecycle.j0_2.b factory = super.h();
        return tg.a_2.a(this, factory);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the application is not a wg.b, componentManager stays null, and onDestroy allows for
        // that.
        if (getApplication() instanceof wg.b) {
            if (this.generatedComponentManager == null) {
                synchronized (this.componentLock) {
                    if (this.generatedComponentManager == null) {
                        this.generatedComponentManager = new dagger.hilt.android.internal.managers.a_2(this);
                    }
                }
            }
            this.componentManager = this.generatedComponentManager.b();
            if (this.componentManager.a()) {
                this.componentManager.a = i();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        dagger.hilt.android.internal.managers.g_2 holder = this.componentManager;
        if (holder != null) {
            // Drops the value set in onCreate, so the holder no longer refers to it after
            // destruction.
            holder.a = null;
        }
    }
}
