/*
 * Adds Hilt field injection to a schedule fragment built on AbstractScheduleFragment. Attaching
 * through either onAttach overload first ensures a Hilt context wrapper around the host context.
 * It then injects the object once, as a BldcGladoFanLightCreateScheduleFragment, through a
 * GladoLightComponent obtained from a lazily created FragmentComponentManager. getContext, the
 * layout inflater and the default view-model factory are final overrides that supply the
 * Hilt-aware context and factory. This way the schedule screen's views and view models resolve
 * dependencies from the fragment component.
 */
package app.fan.bldc

import android.content.ContextWrapper
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.lorriro.smart.view.fan.bldc.BldcGladoFanLightCreateScheduleFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

abstract class HiltGladoLightScheduleFragment :
    AbstractScheduleFragment(),
    GeneratedComponentManager<Any> {

    var contextWrapper: ContextWrapper? = null
    var contextInjected = false

    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()

    /**
     * Set before the component call, so a repeated onAttach in the same attach does not inject
     * twice.
     */
    var injectionDone = false

    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // Reads the Hilt flag that decides whether getContext may return the wrapper while the
            // base context is null.
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // Fails with IllegalStateException if a wrapper exists but belongs to a different
        // activity, because this fragment cannot move between activities.
        check(
            wrapper == null ||
            FragmentComponentManager.findActivity(wrapper) === activity
        ) {
            "onAttach called multiple times with different Context! " +
                "Hilt Fragments should not be retained."
        }
        ensureContextWrapper()
        // The cast requires the concrete instance to be a BldcGladoFanLightCreateScheduleFragment,
        // or it throws ClassCastException.
        if (!injectionDone) {
            injectionDone = true
            (generatedComponent() as GladoLightComponent).inject(this as BldcGladoFanLightCreateScheduleFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injectionDone) {
            injectionDone = true
            (generatedComponent() as GladoLightComponent).inject(this as BldcGladoFanLightCreateScheduleFragment)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    final override fun getContext(): Context? {
        // A detached fragment yields null unless the flag is set; otherwise the wrapper is created
        // if needed and returned.
        return if (super.getContext() == null && !contextInjected) null
        else {
            ensureContextWrapper()
            contextWrapper
        }
    }

    final override fun generatedComponent(): Any {
        // The check is repeated inside the lock so that two threads racing here still create only
        // one component manager.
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
     * View models annotated for Hilt come from Hilt's factory, and all others come from the
     * default factory it wraps.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }
}
