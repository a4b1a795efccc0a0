/*
 * Gives a fragment Hilt injection by hand. On attach it wraps the host context in a Hilt fragment
 * context wrapper and injects once through the generated component. That component comes from a
 * component manager created lazily under a lock. injectOnce casts the component to the dashboard
 * injector and the fragment itself to HeaterDashboardFragment, so only that subclass can be
 * injected. getContext and onGetLayoutInflater hand out the wrapped context, so views and lookups
 * see the Hilt-aware context, and ViewModel creation goes through Hilt's default fragment factory.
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
import app.base.BaseFragment
import com.lorriro.smart.view.heater.iris.HeaterDashboardFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

abstract class BaseHiltFragment() : BaseFragment(), GeneratedComponentManager<Any> {
    var contextWrapper: android.content.ContextWrapper? = null
    /**
     * Holds the result of isFragmentGetContextFixDisabled, set together with the wrapper;
     * getContext reads it to decide whether to answer null when the base fragment has no context.
     */
    var wrappedByHilt: Boolean = false
    val componentLock = Any()

    @Volatile
    var componentManager: FragmentComponentManager? = null
    /**
     * Set before the component call, so repeated onAttach calls inject at most once.
     */
    private var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A wrapper left from an earlier attach must belong to this same activity; otherwise check
        // throws IllegalStateException.
        check(this.contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        ensureContextWrapper()
        injectOnce()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        injectOnce()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater into the wrapper context means views inflated for this fragment
        // receive the Hilt context rather than the plain host context.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                inflater,
                this,
            ),
        )
    }

    override fun generatedComponent(): Any {
        // Lazily create the component manager with double-checked locking
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    val fragmentContextWrapperComponentManager = FragmentComponentManager(this)
                    componentManager = fragmentContextWrapperComponentManager
                }
            }
        }
        // Non-null here because the block above assigns it under the lock when it was missing.
        return componentManager!!.generatedComponent()
    }

    /**
     * Built on each access, wrapping the base fragment's own factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() =
            DefaultViewModelFactories.getFragmentFactory(
                this,
                super.defaultViewModelProviderFactory,
            )

    override fun getContext(): Context? {
        // Returns null only while the base fragment has no context and the flag is false;
        // otherwise it hands back the cached wrapper.
        if (super.getContext() == null && !wrappedByHilt) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }

    fun ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // Reading the flag needs the base context to be attached, so this must run after
            // attach.
            this.wrappedByHilt = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }

    open fun injectOnce() {
        if (!injected) {
            injected = true
            (this.generatedComponent() as HeaterDashboardFragmentAppInjectiveComponent).injectHeaterDashboardFragment(this as HeaterDashboardFragment)
        }
    }
}
