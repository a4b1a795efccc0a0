/*
 * Lets a ScheduleFragment subclass be injected by Hilt. Both onAttach overloads wrap the host
 * context and then call injectOnce(), which injects through the lazily built component. Because
 * onAttach, getContext() and injectOnce() are open, a subclass that overrides them without calling
 * through skips the wrapping or the injection.
 */
package app.fan.bldc

import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import android.content.ContextWrapper
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * Hilt base class that makes the fragment injectable.
 */
abstract class HiltSubFragmentBase : ScheduleFragment(), GeneratedComponentManager<Any> {
    /**
     * Volatile lets the unlocked first check in generatedComponent() see a manager that is fully built.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    /**
     * Private, so an override of injectOnce() has no access to this flag.
     */
    private var injected = false

    var contextWrapper: ContextWrapper? = null
    var contextReady = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // Throws IllegalStateException when an existing wrapper belongs to a different activity
        // than the one now attaching.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) {
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        }
        ensureContextWrapper()
        injectOnce()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        // When onAttach(Context) reaches onAttach(Activity) through super, injectOnce() runs
        // twice, and the second call returns at once.
        injectOnce()
    }

    // Inflated views get the fragment's Hilt context.
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    // The component manager is created once, with double-checked locking.
    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    // Only the first thread through the lock creates the manager; the rest reuse
                    // it.
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(
            this, super.defaultViewModelProviderFactory
        )
    }

    override fun getContext(): Context? {
        // A null here means there is no base context and the getContext fix flag is unset;
        // contextReady is fixed when the wrapper is first built.
        if (super.getContext() == null && !contextReady) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }

    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    open fun injectOnce() {
        // The flag is raised before the injector call, so a re-entrant call during injection does
        // nothing.
        if (!injected) {
            injected = true
            (generatedComponent() as BldcSchedulerFragment_GeneratedInjector).injectFragment(this as BldcSchedulerFragment)
        }
    }
}
