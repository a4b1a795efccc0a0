/*
 * Supplies the smart status fragment with a wrapped context, a lazily built component and one-time
 * injection through StatusTabInjector as HeaterSmartTabFragment. Each onAttach overload sets up
 * the wrapper from the first attached context before inject runs, and the injected flag limits
 * injection to the first attach. getContext, onGetLayoutInflater and
 * defaultViewModelProviderFactory all hand out wrapped versions of what the base fragment
 * provides. generatedComponent creates the component manager once under componentManagerLock and
 * reuses it afterwards.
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
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

abstract class Hilt_HeaterSmartStatusFragment : BaseFragment(),
    GeneratedComponentManager<Any> {
    /**
     * Null before the first attach or context read; after that it is never reassigned.
     */
    var componentContext: android.content.ContextWrapper? = null

    /**
     * Set only alongside the wrapper; while false, getContext yields null for a detached fragment.
     */
    var disableGetContextFix: Boolean = false

    @Volatile
    var componentManager: FragmentComponentManager? = null

    val componentManagerLock = Any()

    /**
     * Raised before the injector is called, so later attaches do not inject again.
     */
    private var injected: Boolean = false

    open fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as StatusTabInjector).inject(this as HeaterSmartTabFragment)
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
        // Throws when an existing wrapper belongs to another activity, e.g. attach to A, then to
        // B; a first attach has no wrapper and passes.
        check(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        initContextWrapper()
        inject()
    }

    override fun getContext(): Context? {
        // A detached fragment yields null unless FragmentGetContextFix disabled the fix, which
        // returns the existing wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initContextWrapper()
        return componentContext
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val localInflater: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // A new wrapper per call ties inflated views to this fragment's component.
        return localInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                localInflater,
                this
            )
        )
    }

    final override fun generatedComponent(): Any {
        // The volatile read avoids locking after creation; rechecking inside the lock keeps two
        // racing threads to one manager.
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
        // The !! cannot fail via getContext: disableGetContextFix is true only after a wrapper
        // exists, making this block skip.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }
}
