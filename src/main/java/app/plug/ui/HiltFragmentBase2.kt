/*
 * Injects dependencies through Hilt into a fragment that must be a PlugEnergyMonitoringFragment,
 * and hands out a context wrapped for the fragment's component. Either onAttach overload first
 * builds the wrapped context, then injects once through the generated component cast to
 * PlugEnergyMonitoringFragmentInjector. generatedComponent creates its FragmentComponentManager on
 * first use, and getContext, onGetLayoutInflater and the view-model factory all route through that
 * component.
 */
package app.plug.ui

import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.base.BaseFragment
import com.lorriro.smart.view.plug.PlugEnergyMonitoringFragment
import android.content.ContextWrapper

abstract class HiltFragmentBase2 : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {

    /**
     * Volatile so the unlocked null check in generatedComponent sees a manager written by another
     * thread.
     */
    @Volatile
    var componentManager: dagger.hilt.android.internal.managers.FragmentComponentManager? = null
    val componentLock = Any()
    var contextWrapper: ContextWrapper? = null
    var contextInjected = false
    var injectionDone = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        val wrapper = contextWrapper
        // A first attach always passes because the wrapper is still null; a later attach must
        // resolve to the same activity.
        dagger.hilt.internal.Preconditions.checkState(
            wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )

        ensureContextWrapper()
        if (!injectionDone) {
            // The flag is set before injecting and never cleared, so whichever overload runs first
            // injects and later attaches skip it.
            injectionDone = true
            (generatedComponent() as PlugEnergyMonitoringFragmentInjector).injectPlugEnergyMonitoringFragment(this as PlugEnergyMonitoringFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)

        ensureContextWrapper()
        if (!injectionDone) {
            injectionDone = true
            (generatedComponent() as PlugEnergyMonitoringFragmentInjector).injectPlugEnergyMonitoringFragment(this as PlugEnergyMonitoringFragment)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater means views inflated for this fragment receive the component-aware
        // wrapper, not the plain activity context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = dagger.hilt.android.internal.managers.FragmentComponentManager(this)
                }
            }
        }

        return componentManager!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    final override fun getContext(): Context? {
        // Before attach both are unset, so null is returned instead of wrapping a null base
        // context.
        if (super.getContext() == null && !contextInjected) {
            return null
        }

        ensureContextWrapper()
        return contextWrapper
    }

    // Lazily wraps the base context once for the component
    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // When this flag is true, getContext keeps returning the wrapper even after the base
            // context goes null.
            contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}
