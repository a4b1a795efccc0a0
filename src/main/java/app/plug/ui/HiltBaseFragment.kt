/*
 * Connects a BaseFragment subclass to Hilt. On attach it builds a context wrapper, lazily creates
 * a FragmentComponentManager, and uses its component once to inject this fragment as a
 * PlugSchedulerTabFragment. After that, getContext and onGetLayoutInflater return Hilt-wrapped
 * contexts, and view models are created through Hilt's fragment factory. The wrapper and the
 * injected flag are set on the first attach and kept from then on.
 */
package app.plug.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.flags.FragmentGetContextFix

abstract class HiltBaseFragment : BaseFragment(), GeneratedComponentManager<Any> {

    private var contextWrapper: ContextWrapper? = null
    /**
     * Volatile so the unlocked null check in generatedComponent sees a fully built manager.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    /**
     * Both onAttach overloads may run for one attach, so this flag limits injection to once.
     */
    private var injected = false
    private var hasParentContext = false

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    private fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // A first attach passes because the wrapper is still null; a later attach must be to the
        // same activity.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureContextWrapper()
        if (!injected) {
            // The cast throws ClassCastException unless this instance is a
            // PlugSchedulerTabFragment.
            injected = true
            (generatedComponent() as PlugSchedulerTabFragmentInjector).injectPlugSchedulerTabFragment(this as PlugSchedulerTabFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as PlugSchedulerTabFragmentInjector).injectPlugSchedulerTabFragment(this as PlugSchedulerTabFragment)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )

    override fun getContext(): Context? {
        // Returns null before attach. Once FragmentGetContextFix is recorded as disabled, it keeps
        // returning the wrapper even after detach.
        if (super.getContext() == null && !hasParentContext) return null
        ensureContextWrapper()
        return contextWrapper
    }
}
