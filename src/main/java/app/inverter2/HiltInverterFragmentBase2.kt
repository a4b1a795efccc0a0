/*
 * Adds Hilt injection to InverterStatusFragment through InverterStatusComponent. Either onAttach
 * overload wraps the host context and runs inject once. The component comes from
 * generatedComponent, which builds its manager on the first call. getContext and the layout
 * inflater return the wrapped context, so later lookups go through the fragment component, and
 * subclasses may override inject or the attach steps.
 */
package app.inverter2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseDashboardStatusFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager

abstract class HiltInverterFragmentBase2 : BaseDashboardStatusFragment(), GeneratedComponentManager<Any> {
    /**
     * Built by the first ensureContext call; the activity found from it is compared on a second
     * onAttach.
     */
    var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null

    /**
     * Holds whether the get-context fix is disabled, which lets getContext return the wrapper
     * after detach.
     */
    var hasWrappedContext = false

    /**
     * Cached component manager.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null

    /**
     * Only lock around manager creation, so two threads cannot build two managers.
     */
    val componentLock = Any()

    /**
     * Stops inject from running twice when both attach overloads are called.
     */
    var injected = false


    fun ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper
            hasWrappedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = contextWrapper
        // Throws IllegalStateException if the fragment comes back attached to another activity.
        check(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        ensureContext()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Each call clones a fresh inflater whose context wraps the platform one.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    open fun inject() {
        if (!injected) {
            injected = true
            // Both casts fail with ClassCastException unless the component is
            // InverterStatusComponent and the fragment an InverterStatusFragment.
            val componentBaseActivityViewModel = generatedComponent() as InverterStatusComponent
            componentBaseActivityViewModel.inject(this as InverterStatusFragment)
        }
    }

    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        // The unlocked check means the lock is taken only until the manager exists.
        return componentManager!!.generatedComponent()
    }

    /**
     * Hilt's factory is layered over the default one for this fragment's view models.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getContext(): Context? {
        // Returns null only when the base context is null and the fix is on; otherwise
        // ensureContext supplies the wrapper.
        return if (super.getContext() == null && !hasWrappedContext) {
            null
        } else {
            ensureContext()
            contextWrapper
        }
    }
}
