/*
 * Adds Hilt injection to a HeaterEnergyConsumptionFragment subclass. On attach, the context
 * wrapper is built first, and then the component from generatedComponent() injects this fragment
 * once, guarded by injected. getContext() and the cloned layout inflater both return that same
 * wrapper, so views and view models created through this fragment can reach its component. The
 * component manager is created lazily under a lock and then kept.
 */
package app.heater.fragment
import dagger.hilt.internal.GeneratedComponentManager

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import heater.ui.HeaterEnergyConsumptionFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/**
 * Hilt base class that injects [SchedulerViewModelFragment].
 */
abstract class HiltFragmentBase2() : HeaterEnergyConsumptionFragment(), GeneratedComponentManager<Any> {
    /**
     * Built on the first attach and then reused; getContext() returns this wrapper instead of the
     * raw host context.
     */
    var componentContextWrapper: android.content.ContextWrapper? = null
    /**
     * Holds the FragmentGetContextFix flag; when it is true, getContext() keeps returning the
     * wrapper even after super.getContext() becomes null.
     */
    var isCustomContext = false
    /**
     * Guards the one-time creation of componentManager in generatedComponent().
     */
    val componentLock = Any()
    /**
     * Volatile so the unlocked null check in generatedComponent() sees a manager written by another thread.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null

    fun inject() {
        if (componentContextWrapper == null) {
            componentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // Needs an attached fragment, because super.getContext() must be non-null here or the
            // !! throws.
            isCustomContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContextWrapper
        // Rejects a second attach to a different activity, because the stored wrapper would still
        // point at the first one.
        dagger.hilt.internal.Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        inject()
        // Both overloads can run for one attach, since the Context overload's super call reaches
        // the Activity overload; this flag limits injection to one call.
        if (!injected) {
            injected = true
            (generatedComponent() as ScheduleComponentInjector).inject(
                this as SchedulerViewModelFragment
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject()
        if (!injected) {
            injected = true
            (generatedComponent() as ScheduleComponentInjector).inject(
                this as SchedulerViewModelFragment
            )
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated here get a context that wraps this fragment, so they resolve its
        // component rather than the activity's.
        return layoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                layoutInflater,
                this
            )
        )
    }

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                // Checked again inside the lock because another thread may have created the
                // manager between the two checks.
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getContext(): Context? {
        return if (super.getContext() == null && !isCustomContext) {
            null
        } else {
            inject()
            componentContextWrapper
        }
    }

    /**
     * Raised before the injector call and never cleared in this class.
     */
    var injected = false

}
