/*
 * Hooks a dashboard fragment into Hilt. It wraps the fragment's context and layout inflater in
 * component-aware wrappers and builds the fragment component lazily under a lock. It injects once
 * on attach and routes the default ViewModel factory through Hilt. Each onAttach overload first
 * makes sure the wrapper exists and then injects, so getContext and inflation use the wrapper from
 * then on.
 */
package heater.ui
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseDashboardStatusFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

public abstract class HiltFragment : BaseDashboardStatusFragment(), GeneratedComponentManager<Any> {
    /**
     * Volatile so a thread that sees the manager outside the lock also sees it fully built.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock: Any = Object()
    /**
     * Guards inject, since both onAttach overloads call it and both may run for one attach.
     */
    private var injected: Boolean = false
    private var contextWrapper: android.content.ContextWrapper? = null
    private var contextWrapperHasBaseContext: Boolean = false

    private fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // Computed once, along with the wrapper; getContext reads it when the fragment has no
            // base context.
            contextWrapperHasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }

    public override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        val contextWrapper: android.content.ContextWrapper? = contextWrapper
        // A wrapper built for one activity must not serve another, so a second attach to a
        // different activity throws IllegalStateException.
        check(!(contextWrapper != null &&
                FragmentComponentManager.findActivity(contextWrapper) !== activity)) {
            ("onAttach called multiple times with different Context! Hilt Fragments should not be"
                    + " retained.")
        }

        ensureContextWrapper()
        inject()
    }

    public override fun onAttach(context: Context) {
        super.onAttach(context)

        ensureContextWrapper()
        inject()
    }

    public override fun getContext(): Context? {
        // A detached fragment returns null unless the flag from ensureContextWrapper is set.
        if (super.getContext() == null && !contextWrapperHasBaseContext) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }

    public override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // The clone gives views inflated by this fragment a context that can reach its component.
        return baseInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(baseInflater, this))
    }

    public override fun generatedComponent(): Any {
        if (componentManager == null) {
            // The second null check inside the lock stops two threads from each building a
            // manager.
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    public override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Wraps the superclass factory, so ViewModels it can't resolve through Hilt still come
        // from it.
        return DefaultViewModelFactories.getFragmentFactory(this,
            super.defaultViewModelProviderFactory)
    }

    open fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as HeaterStatusTabFragmentWg).injectHeaterStatusTabFragment(this as HeaterStatusTabFragment)
        }
    }
}
