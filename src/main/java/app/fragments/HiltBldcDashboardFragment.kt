/*
 * Adds Hilt injection and a Hilt ViewModel factory to the dashboard fragment, and exposes its
 * component through GeneratedComponentManager. generatedComponent creates one
 * FragmentComponentManager under a lock on first use and returns its component. Both onAttach
 * overloads build the context wrapper, then cast that component and inject this fragment once,
 * guarded by injected. getContext and onGetLayoutInflater hand out context wrappers, so anything
 * resolved through this fragment's context reaches the same component.
 */
package app.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.lorriro.smart.demo.dashboard.bldcfan.DemoBldcFanDashboardFragment
import com.lorriro.smart.view.fan.bldc.BldcDashboardFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager

abstract class HiltBldcDashboardFragment: BldcDashboardFragment() , GeneratedComponentManager<Any> {
    private var componentContextWrapper: android.content.ContextWrapper? = null
    private var hasParentContext: Boolean = false

    // Created lazily on first use, guarded by componentManagerLock
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentManagerLock = Any()

    private var injected: Boolean = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val continuation = componentContextWrapper
        // Throws IllegalStateException when the wrapper from an earlier attach points at a
        // different activity than the one now attaching.
        check(continuation == null || FragmentComponentManager.findActivity(continuation) === activity) {
            return@check "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        initContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as DemoBldcFanDashboardComponent).inject(this as DemoBldcFanDashboardFragment)
        }
    }

    final override fun onAttach(activity: Context) {
        super.onAttach(activity)
        initContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as DemoBldcFanDashboardComponent).inject(this as DemoBldcFanDashboardFragment)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    /**
     * Double-checked locking: the unlocked read skips the lock once the manager exists, and the
     * second read inside the lock stops two racing threads from each creating a manager. After the
     * block the field is never null, which the !! relies on.
     */
    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Wraps the superclass factory with Hilt's fragment factory, so ViewModels obtained through
     * this fragment can be built by Hilt, with the default factory kept as the base.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    final override fun getContext(): Context? {
        if (super.getContext() == null && !hasParentContext) {
            return null
        }
        initContextWrapper()
        return componentContextWrapper
    }

    fun initContextWrapper() {
        if (componentContextWrapper == null) {
            componentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(),this)
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}
