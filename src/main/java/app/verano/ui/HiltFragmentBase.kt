/*
 * Connects EnergyConsumptionFragment to Hilt. On attach it wraps the host context, lazily creates
 * one FragmentComponentManager and injects the fragment through EnergyConsumptionComponent at most
 * once. Afterwards getContext and the layout inflater expose the wrapped context, so inflated
 * views share the fragment's component. Hilt view models are supplied through a wrapped ViewModel
 * factory.
 */
package app.verano.ui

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

abstract class HiltFragmentBase : BaseFragment(), GeneratedComponentManager<Any> {
    var contextWrapper: android.content.ContextWrapper? = null

    var isHiltContext = false
    var injected = false

    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentManagerLock = Any()

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The wrapper is read before initializeContextWrapper so a re-attach can be compared
        // against the activity cached from the previous attach.
        val wrapper = contextWrapper
        dagger.hilt.internal.Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeContextWrapper()
        // Both onAttach overloads use this flag, so injection happens once whichever runs first.
        // The casts throw ClassCastException unless the instance is an EnergyConsumptionFragment.
        if (!injected) {
            injected = true
            (generatedComponent() as EnergyConsumptionComponent).inject(this as EnergyConsumptionFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as EnergyConsumptionComponent).inject(this as EnergyConsumptionFragment)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this)
        )
    }

    final override fun generatedComponent(): Any {
        // Double-checked creation: @Volatile makes the assigned manager visible to other threads,
        // and the inner null check means only one manager is ever built.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    final override fun getContext(): Context? {
        // With no host context, null is returned unless isHiltContext is true. That can only
        // happen after initialization, so the cached wrapper is returned.
        if (super.getContext() == null && !isHiltContext) {
            return null
        }
        initializeContextWrapper()
        return contextWrapper
    }

    fun initializeContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(
                super.getContext(), this
            )
            // Evaluated once, together with the wrapper. The !! throws NullPointerException if
            // this runs before the fragment has a host context.
            isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }
}
