/*
 * Performs Dagger Hilt member injection by hand for a fragment, with every lifecycle hook final so
 * that subclasses cannot bypass it. Either onAttach overload wraps the host context and, on the
 * first attach only, builds the fragment component and injects through
 * PumpAutoSettingsFragmentInjector. That step casts this to PumpAutoSettingsFragment, so the
 * instance must be of that type. After that, getContext, the layout inflater and the view-model
 * factory return versions bound to that component.
 */
package pump

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

abstract class PumpStatusBaseFragment : BaseFragment(), GeneratedComponentManager<Any> {

    /**
     * Reused once built, so every attach must come from the activity the wrapper was first created
     * for.
     */
    var contextWrapper: ContextWrapper? = null
    /**
     * Set from the flag check; when true, getContext returns the wrapper even after the base
     * context is gone.
     */
    var hasHiltContext = false
    val componentLock = Any()

    /**
     * Volatile so that threads reading it outside the lock in generatedComponent see a fully built
     * manager.
     */
    @Volatile var componentManager: FragmentComponentManager? = null
    /**
     * Shared by both onAttach overloads so that the injector runs once per instance even when both
     * are called.
     */
    var injected = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Rejects a second attach to a different activity with MESSAGE_CONTEXT_WRAPPER.
        dagger.hilt.internal.Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
            MESSAGE_CONTEXT_WRAPPER
        )
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as PumpAutoSettingsFragmentInjector)
                .injectPumpAutoSettingsFragment(this as PumpAutoSettingsFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as PumpAutoSettingsFragmentInjector)
                .injectPumpAutoSettingsFragment(this as PumpAutoSettingsFragment)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // We gather the LayoutInflator from the super class and then clones it by replacing the
        // context with ViewComponentManager.FragmentContextWrapper. The idea is that we replace
        // the context with the wrapped context that supports hilt injection.
        val superLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return superLayoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(superLayoutInflater, this)
        )
    }

    final override fun getContext(): Context? {
        // With no base context and no Hilt fallback, returns null as a detached plain fragment
        // would.
        if (super.getContext() == null && !hasHiltContext) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }

    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper =
                FragmentComponentManager.createContextWrapper(super.getContext(), this)
            hasHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager =
                        FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Resolves Hilt view models from the fragment component, and all others fall back to the
        // default factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    companion object {
        private const val MESSAGE_CONTEXT_WRAPPER =
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
    }
}
