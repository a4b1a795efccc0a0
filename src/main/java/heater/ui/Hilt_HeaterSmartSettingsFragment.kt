/*
 * Gives the smart settings fragment a component-backed context and one-time injection on attach.
 * Attaching creates the context wrapper from the first attached context, then inject runs the
 * injector once, guarded by the injected flag. getContext returns that wrapper rather than the
 * base context, each inflater is cloned onto a new wrapper, and the default view model factory is
 * handed to DefaultViewModelFactories. The component manager is built lazily under
 * componentManagerLock on the first generatedComponent call.
 */
package heater.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseSmartSettingsFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

abstract class Hilt_HeaterSmartSettingsFragment : BaseSmartSettingsFragment<HeaterDashboardViewModel>(),
    GeneratedComponentManager<Any> {
    /**
     * Stays null until first attach or context access and is then kept for the fragment's
     * lifetime.
     */
    var componentContext: android.content.ContextWrapper? = null

    /**
     * Taken from the base context at wrapper creation only; while false, a detached fragment
     * reports no context.
     */
    var disableGetContextFix: Boolean = false

    @Volatile
    var componentManager: FragmentComponentManager? = null

    val componentManagerLock = Any()

    /**
     * Flipped before injection, so inject is a no-op on every call after the first.
     */
    private var injected: Boolean = false

    open fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as HeaterSettingsFragmentInjector).inject(this as HeaterSettingsFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        inject()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper: android.content.ContextWrapper? = componentContext
        // A wrapper bound to a different activity fails this check; a fresh fragment passes since
        // no wrapper exists yet.
        check(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        initContextWrapper()
        inject()
    }

    override fun getContext(): Context? {
        // A detached fragment returns null unless FragmentGetContextFix disabled the fix; then the
        // existing wrapper is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initContextWrapper()
        return componentContext
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val localInflater: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater see a context tied to this fragment's component.
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this))
    }

    final override fun generatedComponent(): Any {
        // Double-checked creation: the inner null test under the lock keeps concurrent first
        // callers from creating separate managers.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    fun initContextWrapper() {
        // The !! is not reached with a null base context via getContext, because
        // disableGetContextFix can only be true once the wrapper is set.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(),this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }
}
