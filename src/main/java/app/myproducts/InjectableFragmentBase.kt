/*
 * Gives a BaseFragment the Hilt wiring: it wraps the host context, lazily creates one
 * FragmentComponentManager, and injects through inject() on each attach. Unlike the bottom-sheet
 * base, the attach, inflater and context overrides stay open, and inject() can be overridden. The
 * default inject() casts to MyProductsListFragment and calls MyProductsListFragmentInjector, so
 * any other subclass must override it. The wrapper, the component manager and the injected flag
 * all outlive a detach and are reused on the next attach.
 */
package app.myproducts

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

abstract class InjectableFragmentBase : BaseFragment(), GeneratedComponentManager<Any?> {

    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    var injected: Boolean = false
    var fragmentContextWrapper: FragmentContextWrapper? = null
    var isInjectionContext: Boolean = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = fragmentContextWrapper
        // If a wrapper exists from a previous attach, its activity must be the one now being
        // attached. Otherwise the check throws.
        dagger.hilt.internal.Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        // Runs after initContextWrapper, so the wrapper exists before the component is built or
        // used.
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through the returned inflater see a context wrapper tied to this fragment
        // rather than the bare activity.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    final override fun generatedComponent(): Any? {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        // componentManager is non-null here because the block above assigns it whenever it was
        // null.
        return componentManager!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Passes the framework default factory to Hilt's getFragmentFactory as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getContext(): Context? {
        // A null host context yields null, unless isInjectionContext was set on first attach. In
        // that case the stored wrapper is returned even when detached.
        if (super.getContext() == null && !isInjectionContext) return null
        initContextWrapper()
        return fragmentContextWrapper
    }

    fun initContextWrapper() {
        if (fragmentContextWrapper == null) {
            fragmentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
            isInjectionContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }

    /**
     * injected is set before the component call, so a second call from the other onAttach overload
     * does nothing.
     */
    open fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as MyProductsListFragmentInjector).injectMyProductsListFragment(this as MyProductsListFragment)
        }
    }
}
