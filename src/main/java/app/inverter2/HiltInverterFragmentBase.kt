/*
 * Hilt injection base for a fragment: it builds the Hilt component lazily, wraps the fragment's
 * context so the component can be reached from it, and injects the fragment on attach. Both
 * onAttach overloads create the context wrapper before injecting, because getContext and the
 * layout inflater depend on it. The component manager can be read from any thread and is created
 * under a lock. The injected flag turns repeat attach calls into no-ops, so injection happens at
 * most once per instance.
 */
package app.inverter2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.lorriro.smart.view.inverter.InverterDashboardFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import app.base.BaseFragment

abstract class HiltInverterFragmentBase : BaseFragment(), GeneratedComponentManager<Any> {

    private lateinit var contextWrapper: FragmentContextWrapper

    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentManagerLock = Any()
    private var isHiltActivityContext = false
    private var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // A retained fragment re-attached to a new activity would keep a wrapper bound to the old
        // one, so re-attaching is allowed only with the same activity instance.
        check(!::contextWrapper.isInitialized || FragmentComponentManager.findActivity(contextWrapper) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureContextWrapper()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val original = super.onGetLayoutInflater(savedInstanceState)
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this))
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the volatile read skips the lock once the manager is set, and
        // the second null check stops two racing threads from each building one.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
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
        // With no base context the result is null, unless the flag recorded when the wrapper was
        // created is set, in which case the cached wrapper is still returned.
        return if (super.getContext() == null && !isHiltActivityContext) {
            null
        } else {
            ensureContextWrapper()
            contextWrapper
        }
    }

    private fun ensureContextWrapper() {
        if (!::contextWrapper.isInitialized) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
            isHiltActivityContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    protected open fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as InverterDashboardFragmentInjector).injectInverterDashboardFragment(this as InverterDashboardFragment)
        }
    }
}
