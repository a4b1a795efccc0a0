/*
 * Gives a fragment Hilt injection: attaching wraps its context and then calls inject, which is
 * guarded by the injected flag and casts this instance to InverterSmartSwitchSettingFragment.
 * getContext and the cloned layout inflater serve the wrapper, and the component comes from a
 * FragmentComponentManager built once under componentLock.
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
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager

abstract class HiltFragmentHost : BaseFragment(), GeneratedComponentManager<Any> {

    /**
     * This field is read without the lock on the fast path, so volatile is needed for a manager
     * written inside the lock to be visible.
     */
    @Volatile
    @JvmField
    var generatedComponentManager: FragmentComponentManager? = null

    @JvmField
    val componentLock = Any()

    @JvmField
    var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    @JvmField
    var isContextValid = false
    @JvmField
    var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // Throws IllegalStateException when the wrapper already points at another activity, as
        // happens when a fragment instance outlives its activity.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        initializeContextWrapper()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The Context overload repeats the setup without the activity check; both paths can run
        // again harmlessly because of the null and injected guards.
        initializeContextWrapper()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflated views get the fragment wrapper as their context, not the activity's.
        return baseLayoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(baseLayoutInflater, this)
        )
    }

    fun initializeContextWrapper() {
        if (contextWrapper == null) {
            val baseContext = super.getContext()
            contextWrapper = FragmentComponentManager.createContextWrapper(baseContext, this) as ViewComponentManager.FragmentContextWrapper
            isContextValid = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // A detached fragment gives null while the Hilt fix is enabled; with the fix disabled, the
        // wrapper is still returned.
        return if (super.getContext() == null && !isContextValid) {
            null
        } else {
            initializeContextWrapper()
            contextWrapper
        }
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    final override fun generatedComponent(): Any {
        // Double-checked: only the first caller under the lock constructs the manager.
        if (generatedComponentManager == null) {
            synchronized(componentLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = FragmentComponentManager(this)
                }
            }
        }
        return generatedComponentManager!!.generatedComponent()
    }

    open fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as InverterDialogsComponent).injectInverterDialogs(this as InverterSmartSwitchSettingFragment)
        }
    }
}
