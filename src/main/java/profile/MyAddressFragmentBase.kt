/*
 * Base for MyAddressFragment that carries out Hilt field injection and wraps its context. Each
 * attach ensures one context wrapper, and the first attach has the lazily created component inject
 * the subclass, tracked by injected. getContext, the layout inflater and the default ViewModel
 * factory all go through Hilt so views and view models see this fragment's component. Only
 * MyAddressFragment may extend it, because injection casts this to that type.
 */
package profile

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.profile.MyAddressFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

abstract class MyAddressFragmentBase(): BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {
    /**
     * Flipped before injecting so repeated attaches or the second overload never inject twice.
     */
    var injected: Boolean = false

    var contextWrapper: FragmentContextWrapper? = null
    var contextInjected: Boolean = false


    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = contextWrapper
        // Once a wrapper exists it must belong to this activity, otherwise IllegalStateException
        // is thrown; first attach passes with a null wrapper.
        check(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity) {
            ("onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained.")
        }
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as MyAddressInjector).injectMyAddressFragment(this as MyAddressFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as MyAddressInjector).injectMyAddressFragment(this as MyAddressFragment)
        }
    }

    final override fun getContext(): Context? {
        // Returns null before attach unless contextInjected is true, without creating a wrapper.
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
            // True makes getContext return the wrapper even once the base context is null.
            contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()

    // Lazily creates the component manager once and returns its component.
    final override fun generatedComponent(): Any {
        // Double-checked locking on a volatile field: no lock after creation, and at most one
        // manager is created.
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
        // Inflated views get a context wrapping this fragment so they can reach its component.
        return inflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper))
    }
}
