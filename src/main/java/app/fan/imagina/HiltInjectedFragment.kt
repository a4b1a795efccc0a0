/*
 * Wires Hilt injection into a fragment. Each onAttach wraps the host context once and injects the
 * fragment a single time through the component from generatedComponent. getContext, the layout
 * inflater and the default view model factory all go through that wrapper or through Hilt's
 * factories.
 */
package app.fan.imagina

import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import android.content.ContextWrapper
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager

abstract class HiltInjectedFragment : BaseFragment(), GeneratedComponentManager<Any> {
    /**
     * Created once in ensureContextWrapper and then reused, so a later attach must be to the same
     * activity.
     */
    private var contextWrapper: ContextWrapper? = null
    /**
     * Volatile so that the unlocked first read in generatedComponent sees a manager fully set by
     * another thread.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private var parentIsHiltActivity = false
    /**
     * Both onAttach overloads can run for one attach; this flag limits injection to a single call.
     */
    private var injected = false
    private val componentLock = Any()
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val localContextWrapper = contextWrapper
        // Throws IllegalStateException when the kept wrapper belongs to a different activity,
        // because the wrapper and component would still point at the old host.
        check(localContextWrapper == null || FragmentComponentManager.findActivity(localContextWrapper) === activity) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as ImaginaFanDashboardFragment_GeneratedInjector).injectFragment(this as ImaginaStatusTabFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as ImaginaFanDashboardFragment_GeneratedInjector).injectFragment(this as ImaginaStatusTabFragment)
        }
    }

    override fun getContext(): Context? {
        // Returns null while detached unless parentIsHiltActivity is set; otherwise it returns the
        // kept wrapper.
        return if (super.getContext() == null && !parentIsHiltActivity) {
            null
        } else {
            ensureContextWrapper()
            contextWrapper
        }
    }

    private fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            parentIsHiltActivity = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning with the wrapper makes views inflated by this fragment see the wrapped context.
        return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this))
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the second null check inside the lock stops two threads from
        // each creating a manager.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }
}
