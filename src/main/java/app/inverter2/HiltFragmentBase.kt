/*
 * Base fragment that wires itself into Hilt by hand. On attach it builds a component-aware context
 * wrapper and injects once, through a fragment component that is created lazily under a lock. The
 * context, the layout inflater and the view-model factory all pass through Hilt, so views and view
 * models made by the fragment can be injected. inject casts this to InverterReserveFragment, so
 * only that subclass fits.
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
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

abstract class HiltFragmentBase : BaseFragment(), GeneratedComponentManager<Any> {

    var contextWrapper: FragmentContextWrapper? = null
    var componentAttached: Boolean = false
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = this.contextWrapper
        // Attaching again to a different activity fails here, because the cached wrapper stays
        // tied to the first activity.
        check(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity) {
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        }
        injectIfNeeded()
        inject()
    }

    override fun onAttach(context: Context) {
        // super.onAttach(context) may also route to the Activity overload. The injected flag turns
        // the second inject call into a no-op.
        super.onAttach(context)
        injectIfNeeded()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    override fun getContext(): Context? {
        // Returns null once the fragment is detached, unless the get-context fix flag is disabled.
        // In that case the cached wrapper keeps being returned.
        return if (super.getContext() == null && !componentAttached) {
            null
        } else {
            injectIfNeeded()
            contextWrapper
        }
    }

    fun injectIfNeeded() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
            componentAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    final override fun generatedComponent(): Any {
        // Double-checked locking on the volatile field means only one component manager is
        // created, even if threads race here. Later calls skip the lock.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    open fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as InverterReserveFragment_GeneratedInjector).injectFragment(this as InverterReserveFragment)
        }
    }
}
