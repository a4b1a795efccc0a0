/*
 * Base for ProfileSettingsFragment that creates its dependency component lazily and injects the
 * fragment a single time when it attaches. Both onAttach overloads call ensureContextWrapper
 * before generatedComponent, whose result is cast to ProfileSettingsInjector for the injection.
 * The component manager is built once behind componentLock, and getContext and onGetLayoutInflater
 * expose the wrapped, component-aware context instead of the fragment's raw one.
 */
package profile

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.base.BaseFragment
import com.lorriro.smart.view.home.profile.ProfileSettingsFragment
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.android.internal.managers.FragmentComponentManager

/** Generated for [ProfileSettingsFragment]. */
abstract class ProfileSettingsFragmentBase : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {
    /** ContextWrapper for this fragment. */
    var componentContext: FragmentContextWrapper? = null

    /**
     * Filled in alongside the wrapper from the get-context flag; when true, getContext returns the
     * wrapper even once the base context is null.
     */
    var contextInjected = false

    /** The lazily-created component manager for this fragment. */
    @Volatile var componentManager: FragmentComponentManager? = null

    /** Lock used to guard access to componentManager. */
    val componentLock = Any()

    /**
     * Prevents a second injection when onAttach(Context) calls through to onAttach(Activity)
     * during the same attachment.
     */
    var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapperActivity = componentContext
        // Passes when no wrapper exists yet; otherwise the wrapper's activity must be the same
        // instance as the one now attaching.
        dagger.hilt.internal.Preconditions.checkState(
            wrapperActivity == null || FragmentComponentManager.findActivity(wrapperActivity) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be" +
                " retained."
        )
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as ProfileSettingsInjector).injectProfileSettingsFragment(this as ProfileSettingsFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as ProfileSettingsInjector).injectProfileSettingsFragment(this as ProfileSettingsFragment)
        }
    }

    /**
     * Cloning the inflater into the wrapper makes views inflated for this fragment resolve against
     * the component-aware context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper))
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the unlocked check avoids synchronizing after creation, and the
        // locked check keeps two threads from both building a manager.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Delegates to a factory that wraps the default one so this fragment's view models can be
     * injected.
     */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getContext(): Context? {
        // Gives null only without a base context while the flag is false; in every other case the
        // wrapper is created on demand and returned.
        return if (super.getContext() == null && !contextInjected) {
            null
        } else {
            ensureContextWrapper()
            componentContext
        }
    }

    fun ensureContextWrapper() {
        if (componentContext == null) {
            // Created only once; subsequent calls reuse this wrapper.
            componentContext = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper)
            contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}
