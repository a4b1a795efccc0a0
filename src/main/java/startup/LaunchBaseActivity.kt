/*
 * Gives the splash screen its dependencies. generatedComponent creates the component manager once
 * under a lock. inject runs when the context becomes available: it casts the component to the
 * launch-sync injector and hands it this activity, so a subclass that is not SplashActivity fails
 * that cast.
 */
package startup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.launch.sync.ActivityInjector
import com.lorriro.smart.view.launch.SplashActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Base of the splash screen: builds the activity component on first use, injects the splash
 * screen once its context is available, and creates view models through the component.
 */
abstract class LaunchBaseActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    /**
     * Volatile, so a thread that skips the lock in generatedComponent sees a manager that another
     * thread has fully built.
     */
    @Volatile
    var componentManager: ActivityComponentManager? = null
    val lock = Any()
    var injected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    fun inject() {
        // The flag is set before the injection, so a repeated call does nothing.
        if (!injected) {
            injected = true
            (generatedComponent() as ActivityInjector).injectSplashActivity(this as SplashActivity)
        }
    }

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
