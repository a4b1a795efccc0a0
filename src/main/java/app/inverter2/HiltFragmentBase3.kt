/*
 * Wires Hilt injection into InverterUsageFragment through SchedulerTabComponent. Both attach paths
 * wrap the host context and then call inject, which asks generatedComponent for the lazily built
 * component. Unlike the bottom-sheet base, inject, attach, inflation and getContext stay
 * overridable, so a subclass that overrides inject takes over the one-time guard.
 */
package app.inverter2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt base for InverterUsageFragment, with the same attach, context and component handling as the
 * inverter base.
 */
abstract class HiltFragmentBase3 : BaseFragment(), GeneratedComponentManager<Any> {
    /**
     * Made on the first ensureContext call and reused; a later attach checks that it still belongs
     * to the same activity.
     */
    var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null

    /**
     * When the get-context fix is disabled, getContext returns the wrapper even while the base
     * context is null.
     */
    var hasWrappedContext = false

    /**
     * Double-checked creation in generatedComponent depends on this being volatile.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null

    val componentLock = Any()

    /**
     * Set before injecting, so a second attach callback skips injection.
     */
    var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = contextWrapper
        // A reattach to another activity raises IllegalStateException before anything is injected
        // again.
        check(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        ensureContext()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        inject()
    }

    /**
     * The wrapper is built only once, so a later attach still sees the context of the first.
     */
    fun ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper
            hasWrappedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    open fun inject() {
        if (!injected) {
            // The cast to InverterUsageFragment means only that subclass can use this default
            // inject.
            injected = true
            (this.generatedComponent() as SchedulerTabComponent).inject(this as InverterUsageFragment)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        var inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning with the wrapper lets views inflated here see the fragment component.
        inflater = inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
        return inflater
    }

    final override fun generatedComponent(): Any {

        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        // Every call after the first returns from the same manager without taking the lock.
        return componentManager!!.generatedComponent()
    }

    /**
     * Hilt's factory wraps the default one, so injected view models resolve for this fragment.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getContext(): Context? {
        return if (super.getContext() == null && !hasWrappedContext) {
            null
        } else {
            ensureContext()
            contextWrapper
        }
    }
}
