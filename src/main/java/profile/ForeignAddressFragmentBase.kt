/*
 * Base for ForeignAddressFragment that handles Hilt field injection and context wrapping.
 * Attaching creates the context wrapper once and, guarded by injected, has the lazily built
 * component inject the subclass a single time. getContext, the layout inflater and the default
 * ViewModel factory pass through Hilt so views and view models see this fragment's component. Only
 * ForeignAddressFragment may subclass it, since injection casts this to that type.
 */
package profile

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.profile.ForeignAddressFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

abstract class ForeignAddressFragmentBase(): BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {
    /**
     * Set before injecting so neither a second overload nor a repeated attach injects again.
     */
    var injected: Boolean = false

    var contextWrapper: FragmentContextWrapper? = null
    var contextInjected: Boolean = false


    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = contextWrapper
        // A stored wrapper must point at this same activity, else check throws
        // IllegalStateException; the first attach passes with a null wrapper.
        check(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity) {
            ("onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained.")
        }
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as ForeignAddressInjector).injectForeignAddressFragment(this as ForeignAddressFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as ForeignAddressInjector).injectForeignAddressFragment(this as ForeignAddressFragment)
        }
    }

    final override fun getContext(): Context? {
        // Before attach, null comes back unless contextInjected is true, and no wrapper is built.
        if (super.getContext() == null && !contextInjected) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper)
            // When true, getContext keeps returning the wrapper even after the base context turns
            // null.
            contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()

    // Lazily creates the component manager once and returns its component.
    final override fun generatedComponent(): Any {
        // Volatile read skips the lock once set; the inner null check stops a second manager from
        // concurrent callers.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflated views are given a context that wraps this fragment so they can reach its
        // component.
        return inflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper))
    }
}
