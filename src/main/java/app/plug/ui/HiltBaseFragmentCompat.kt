/*
 * Adds Hilt injection to a BaseDashboardStatusFragment subclass, injecting it as a
 * PlugStatusFragment through PlugStatusComponent. The FragmentComponentManager is built lazily
 * under a lock. The first onAttach creates the context wrapper and performs the single injection.
 * getContext and onGetLayoutInflater return Hilt-wrapped contexts, and view model creation goes
 * through Hilt's fragment factory with the inherited factory as its delegate.
 */
package app.plug.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseDashboardStatusFragment
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.flags.FragmentGetContextFix

// ── PlugStatusFragment ────────────────────────────────────────────────────────

abstract class HiltBaseFragmentCompat : BaseDashboardStatusFragment(), GeneratedComponentManager<Any> {

    private var contextWrapper: ContextWrapper? = null
    /**
     * Volatile so a reader outside the lock sees the manager only once it is fully assigned.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    /**
     * Either onAttach overload can set this first; the other then skips injection.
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

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )

    override fun getContext(): Context? {
        // Null before attach. With the context fix recorded as disabled, the wrapper keeps being
        // returned after detach.
        if (super.getContext() == null && !hasParentContext) return null
        ensureContextWrapper()
        return contextWrapper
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
        // A first attach passes since no wrapper exists yet; a repeat attach must target the same
        // activity.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureContextWrapper()
        if (!injected) {
            // Throws ClassCastException unless this instance is a PlugStatusFragment.
            injected = true
            (generatedComponent() as PlugStatusComponent).injectPlugStatusFragment(this as PlugStatusFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as PlugStatusComponent).injectPlugStatusFragment(this as PlugStatusFragment)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The inflater is cloned around a Hilt wrapper so inflated views resolve the fragment's
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }
}
