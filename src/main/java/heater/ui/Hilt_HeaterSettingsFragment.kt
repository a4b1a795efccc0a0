/*
 * Wraps this settings fragment's context, builds its dependency component lazily and injects the
 * fragment on attach. Both onAttach overloads create the context wrapper once from the first
 * attached context and then call inject, which runs the injector only on its first call.
 * getContext hands out the wrapper, not the raw context, inflaters are cloned onto a fresh
 * wrapper, and the view model factory is wrapped by DefaultViewModelFactories.
 */
package heater.ui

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
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

abstract class Hilt_HeaterSettingsFragment : BaseFragment(),
    GeneratedComponentManager<Any> {
    /**
     * Null until the first attach or context read; once set it is never replaced, so a reattach
     * keeps the first wrapper.
     */
    var componentContext: android.content.ContextWrapper? = null

    /**
     * Read once when the wrapper is created; while false, getContext returns null whenever the
     * fragment is detached.
     */
    var disableGetContextFix: Boolean = false

    @Volatile
    var componentManager: FragmentComponentManager? = null

    val componentManagerLock = Any()

    /**
     * Set before the injector runs, so every later attach skips injection.
     */
    var injected: Boolean = false

    override fun getContext(): Context? {
        // Returns null while detached unless FragmentGetContextFix disabled the fix; otherwise it
        // returns the wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initContextWrapper()
        return componentContext
    }

    fun initContextWrapper() {
        // Through getContext the !! below cannot fail: reaching here with no base context needs
        // disableGetContextFix true, which is only set after the wrapper exists.
        if (componentContext == null) {

            componentContext=FragmentComponentManager.createContextWrapper(super.getContext(),this)
            disableGetContextFix=FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper: android.content.ContextWrapper? = componentContext
        // Attaching to activity B after a wrapper was built for activity A throws
        // IllegalStateException; a first attach passes because the wrapper is still null.
        check(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity
        ) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        initContextWrapper()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        inject()
    }

    open fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as HeaterSettingsFragmentInjector).inject(this as HeaterSettingsFragment)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val localInflater = super.onGetLayoutInflater(savedInstanceState)
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this))
    }

    final override fun generatedComponent(): Any {
        // The volatile read skips the lock once set; the inner check stops two threads that both
        // saw null from making two managers.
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
}
