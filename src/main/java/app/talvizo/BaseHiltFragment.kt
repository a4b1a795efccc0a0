/*
 * Base fragment that wires Hilt into its subclasses. A FragmentComponentManager is built lazily
 * and supplies the component. The fragment's context and layout inflater are wrapped by that
 * manager, and view models come from Hilt's default fragment factory. Each attach first builds the
 * context wrapper and then injects once, casting the component and passing the fragment on as a
 * TalviZoSchedulerFragment.
 */
package app.talvizo

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.talvizo.TalviZoSchedulerFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

abstract class BaseHiltFragment : BaseFragment(), GeneratedComponentManager<Any> {
    /**
     * Volatile plus the lock in generatedComponent form double-checked locking, so a manager
     * written under the lock is visible to callers that skip the lock.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null

    private var componentContext: ContextWrapper? = null

    /**
     * Set from FragmentGetContextFix when the wrapper is built; while it is false, getContext
     * returns null once the host context is gone.
     */
    private var contextAvailable = false

    private val componentLock = Any()

    private var injected = false

    override fun onAttach(context: Activity) {
        super.onAttach(context)
        val wrapper: ContextWrapper? = componentContext
        // Fails with IllegalStateException when an earlier attach built a wrapper around a
        // different activity, meaning this instance was kept across a host change.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === context) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureContextWrapper()
        injectIfNeeded()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        injectIfNeeded()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return onGetLayoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                onGetLayoutInflater,
                this
            )
        )
    }

    final override fun generatedComponent(): Any {
        // The unlocked check avoids the lock after the first call, and the locked re-check keeps
        // two racing callers from building two managers.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            return DefaultViewModelFactories.getFragmentFactory(
                this,
                super.defaultViewModelProviderFactory
            )
        }

    override fun getContext(): Context? {
        // Example: after detach, super.getContext() is null; with contextAvailable false the
        // result is null, otherwise the wrapper built earlier is returned unchanged.
        if (super.getContext() == null && !contextAvailable) {
            return null
        }
        ensureContextWrapper()
        return componentContext
    }

    private fun ensureContextWrapper() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    open fun injectIfNeeded() {
        if (!injected) {
            // Set before the call, so each instance injects at most once across both onAttach
            // overloads, and a failed injection is not retried on a later attach.
            injected = true
            val componentManager = generatedComponent() as FragmentComponent
            // Any subclass other than TalviZoSchedulerFragment throws ClassCastException here
            // on attach.
            componentManager.inject(this as TalviZoSchedulerFragment)
        }
    }
}
