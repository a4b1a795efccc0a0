/*
 * Same manual Hilt wiring as the reserve-fragment base, but its one-time injection casts this to
 * InverterSmartSettingsFragment and calls injectInverterSmartSettings. A lazily built fragment
 * component supplies that injection. The context wrapper made on attach is reused by getContext,
 * and the inflater and view-model factory are routed through Hilt, so inflated views and view
 * models can be injected too.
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

abstract class HiltFragmentBaseSettings : BaseFragment(), GeneratedComponentManager<Any> {

    var contextWrapper: FragmentContextWrapper? = null
    var componentAttached: Boolean = false
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = this.contextWrapper
        // Fails if a retained fragment comes back attached to another activity, because the
        // wrapper made earlier belongs to the old one.
        check(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity) {
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        }
        injectIfNeeded()
        inject()
    }

    override fun onAttach(context: Context) {
        // The base onAttach(context) can call the Activity overload first. The injected flag keeps
        // injection to a single run.
        super.onAttach(context)
        injectIfNeeded()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    override fun getContext(): Context? {
        // While detached this yields null, unless the get-context fix flag is disabled, which
        // leaves componentAttached true and keeps the cached wrapper in use.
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
        // The volatile read plus a second check inside the lock let only the first caller build
        // the manager. Every caller shares that one component.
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
            (generatedComponent() as InverterSmartSettingsFragment_GeneratedInjector).injectInverterSmartSettings(this as InverterSmartSettingsFragment)
        }
    }
}
