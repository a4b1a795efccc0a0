/*
 * Builds the Hilt activity component lazily and at most once. That component is shared by the
 * injection on context availability, by generatedComponent and by the saved-state holder that
 * onCreate takes and onDestroy clears. The cast of this to VgWifiStateActivity limits the class to
 * being that activity's base.
 */
package wifistate

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.wifi.state.ActivityInjector
import com.lorriro.smart.view.direct.VgWifiStateActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt base of VgWifiStateActivity: injects it once its context is available, hands its view
 * models the Hilt factory and takes its root layout from inflateRootLayout.
 */
abstract class BaseWifiStateActivity : BaseActivity(), GeneratedComponentManager<Any> {

    /**
     * Volatile together with the lock gives double-checked creation, so a thread that reads a
     * non-null manager sees it fully built.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private val componentLock = Any()
    private var savedStateHandleHolder: SavedStateHandleHolder? = null
    private var injected = false

    init {
        addOnContextAvailableListener {
            // The flag limits injection to one run per instance even if the listener fires again.
            if (!injected) {
                injected = true
                (generatedComponent() as ActivityInjector).injectVgWifiStateActivity(this as VgWifiStateActivity)
            }
        }
    }

    abstract fun inflateRootLayout(): ConstraintLayout

    override fun createRootLayout(): ConstraintLayout = inflateRootLayout()

    private fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a manager.
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * Hilt's factory wraps the default one, so both Hilt view models and plain ones resolve.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The holder is taken only with a Hilt application. An invalid holder first gets this
        // activity's default creation extras so that saved-state handles can be created.
        if (application is GeneratedComponentManager<*>) {
            savedStateHandleHolder = componentManager().savedStateHandleHolder.apply {
                if (isInvalid) setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The holder is null when the application was not Hilt's, so nothing is cleared then.
        savedStateHandleHolder?.clear()
    }
}
