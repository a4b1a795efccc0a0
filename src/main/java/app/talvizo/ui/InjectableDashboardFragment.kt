/*
 * Gives a dashboard fragment Hilt injection and its own lazily built fragment component.
 * generatedComponent creates a single FragmentComponentManager under a lock, and the attach
 * callbacks use it to inject the fragment once. The context wrapper built on attach is what
 * getContext hands out. The view model factory is wrapped so that view models come through Hilt's
 * fragment factory layered over the default one.
 */
package app.talvizo.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.lorriro.smart.demo.dashboard.talvizo.DemoTalviZoDashboardFragment
import com.lorriro.smart.view.talvizo.TalviZoDashboardFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.Preconditions
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager

abstract class InjectableDashboardFragment : TalviZoDashboardFragment(), GeneratedComponentManager<Any> {
    var injected = false
    /**
     * Volatile so that the unlocked null check in generatedComponent sees a manager published by
     * another thread.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    /**
     * Monitor used only while building componentManager.
     */
    val componentLock = Any()
    var contextWrapper: ContextWrapper? = null
    var contextChecked = false

    /**
     * Ensure the context wrapper.
     */
    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Read before ensureContextWrapper runs, so the first attach passes with null. On a later
        // attach, the stored wrapper must resolve to this same activity, or checkState fails with
        // the message below.
        val wrapper = contextWrapper
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureContextWrapper()
        // Injection is written out in both overloads. The shared flag stops the second overload
        // from injecting again when both run for one attach.
        if (!injected) {
            injected = true
            (generatedComponent() as DashboardFragmentComponent).injectDashboard(
                this as DemoTalviZoDashboardFragment
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as DashboardFragmentComponent).injectDashboard(
                this as DemoTalviZoDashboardFragment
            )
        }
    }

    override fun getContext(): Context? {
        return if (super.getContext() == null && !contextChecked) {
            null
        } else {
            ensureContextWrapper()
            contextWrapper
        }
    }

    /**
     * Get a LayoutInflater with a new context wrapper.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).let {
            it.cloneInContext(FragmentComponentManager.createContextWrapper(it, this))
        }
    }

    /**
     * Get the generated fragment component.
     */
    override fun generatedComponent(): Any {
        // Double-checked creation: the outer check skips the lock once a manager exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Get the default view model provider factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Passes the superclass factory in as the delegate that Hilt's fragment factory wraps,
        // rather than replacing it.
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }
}
