/*
 * Base Hilt plumbing for login fragments: it owns a lazily created FragmentComponentManager,
 * builds a context wrapper on attach, injects once through BaseLoginFragmentInjector and routes
 * view model creation through Hilt's fragment factory. generatedComponent creates the manager on
 * first use from any thread. inject reaches the component through generatedComponent. getContext
 * and both onAttach overloads share one wrapper, which ensureContextWrapper builds from
 * super.getContext.
 */
package app.login

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

abstract class HiltFragmentRoot : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {

    /**
     * Volatile so that the unlocked null check sees a manager that another thread has fully
     * written.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    /**
     * Lock object used only by generatedComponent.
     */
    val componentManagerLock = Any()

    var fragmentContextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    var wrapperInjected = false

    private var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val fragmentContextWrapper = fragmentContextWrapper
        // Fails when an existing wrapper belongs to another activity, rejecting a fragment
        // attached to a second host.
        dagger.hilt.internal.Preconditions.checkState(
            fragmentContextWrapper == null || FragmentComponentManager.findActivity(fragmentContextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureContextWrapper()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both overloads run the same steps; the wrapper null check and the injected flag turn
        // repeated calls into no-ops.
        ensureContextWrapper()
        inject()
    }

    override fun getContext(): Context? {
        // Until attach this returns null, unless FragmentGetContextFix.isFragmentGetContextFixDisabled set
        // wrapperInjected; then the wrapper is built even without a base context.
        return if (super.getContext() == null && !wrapperInjected) {
            null
        } else {
            ensureContextWrapper()
            fragmentContextWrapper
        }
    }

    fun ensureContextWrapper() {
        if (fragmentContextWrapper == null) {
            fragmentContextWrapper = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper)
            wrapperInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // A new wrapper is made on every call, separate from fragmentContextWrapper.
        return inflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this) as ViewComponentManager.FragmentContextWrapper))
    }

    // Creates the component manager once, guarded by double-checked locking.
    final override fun generatedComponent(): Any? {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        // The manager is non-null after the block above, so the assertion holds.
        return componentManager!!.generatedComponent()
    }

    open fun inject() {
        if (!injected) {
            injected = true
            val injector = generatedComponent() as BaseLoginFragmentInjector
            // The casts need this object to be an app.login.BaseFragment and the component to be a
            // BaseLoginFragmentInjector.
            injector.injectBaseLoginFragment(this as app.login.BaseFragment)
        }
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Super's factory is passed in as the fallback for view models that Hilt does not provide.
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }
}
