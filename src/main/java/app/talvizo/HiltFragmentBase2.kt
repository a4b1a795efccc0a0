/*
 * Provides Hilt setup for the smart tab fragment. Attaching builds a single context wrapper and
 * then injects the fragment once via a component manager created on first use. getContext and
 * onGetLayoutInflater return that wrapper in place of the host context, and the view model factory
 * is Hilt's fragment factory around the default one.
 */
package app.talvizo

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper

abstract class HiltFragmentBase2 : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {
    /** Context wrapper for this [Fragment] instance. */
    private var contextWrapper: ContextWrapper? = null

    /** True if the getContext() fix is disabled for this [Fragment] instance. */
    private var hasContext = false

    /** Cached generated component manager for this [Fragment] instance. */
    @Volatile
    private var componentManager: FragmentComponentManager? = null

    /** Lock guarding the creation of [componentManager]. */
    private val componentLock = Any()

    /**
     * This flag lets the first onAttach overload to run do the injection; any later call skips it.
     */
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeInjector()
        injectIfNeeded()
    }

    @Suppress("DEPRECATION") // Deprecated in framework
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Attaching again passes only if it targets the activity behind the existing wrapper; a
        // different activity throws IllegalStateException here.
        check(
            contextWrapper == null ||
                    FragmentComponentManager.findActivity(contextWrapper) == activity
        ) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        initializeInjector()
        injectIfNeeded()
    }

    override fun onGetLayoutInflater(b: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(b)
        // Cloning the inflater with the fragment's wrapper gives inflated views that wrapper as
        // their context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    override fun generatedComponent(): Any {
        // The unlocked volatile read is the fast path. The repeated check under componentLock
        // keeps racing threads from building two managers.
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
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun getContext(): Context? {
        // Before a host context exists, this yields null unless the fix is disabled. In every
        // other case it builds the wrapper if needed and returns it.
        return if (super.getContext() == null && !hasContext) null
        else {
            initializeInjector()
            contextWrapper
        }
    }

    private fun initializeInjector() {
        // Creation happens once, so hasContext reflects the context available at the first call.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            hasContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    open fun injectIfNeeded() {
        if (!injected) {
            injected = true
            (generatedComponent() as TalviZoSmartTabFragmentInjector).inject(this as TalviZoSmartTabFragment)
        }
    }
}
