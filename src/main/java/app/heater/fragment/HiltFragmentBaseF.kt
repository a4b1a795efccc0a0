/*
 * Hand-wires Hilt support for the usage fragment, with its own component manager and view model
 * factory. The manager is created lazily under a lock. The host context is wrapped once for
 * getContext() and again for each inflater clone. Each onAttach overload injects inline through
 * ReportComponentInjector as a ResultFragment, and the default view model factory is Hilt's
 * fragment factory wrapped around the fragment's own default.
 */
package app.heater.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.flags.FragmentGetContextFix
import heater.ui.HeaterUsageFragment
import dagger.hilt.internal.GeneratedComponentManager

abstract class HiltFragmentBaseF protected constructor() : HeaterUsageFragment(), GeneratedComponentManager<Any> {
    private var androidxContextWrapper: android.content.ContextWrapper? = null
    private var hasHiltContext = false
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    private var injected = false

    fun ensureContextWrapper() {
        if (androidxContextWrapper == null) {
            androidxContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }

    override fun getContext(): Context? {
        if (super.getContext() == null && !hasHiltContext) {
            return null
        }
        ensureContextWrapper()
        return androidxContextWrapper
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = androidxContextWrapper
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureContextWrapper()
        // Same one-shot guard as in onAttach(Context): whichever overload runs first injects, and
        // the other finds the flag already set.
        if (!injected) {
            injected = true
            val componentInjector = generatedComponent() as ReportComponentInjector
            componentInjector.inject(this as ResultFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            val componentInjector = generatedComponent() as ReportComponentInjector
            componentInjector.inject(this as ResultFragment)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        val cloned = baseInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(baseInflater, this)
        )
        return cloned
    }

    /** Lazily creates the component manager with double-checked locking. */
    override fun generatedComponent(): Any {
        // The unlocked null test skips the lock once the manager exists. The second test inside
        // the lock stops two threads that both saw null from building two managers.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        // The manager is built once, but the manager's generatedComponent() is still called on
        // every call to this generatedComponent().
        return componentManager!!.generatedComponent()
    }

    /**
     * Read when view models are created through this fragment's default factory.
     * getFragmentFactory is called on every read, with super's factory as the delegate.
     */
    override val defaultViewModelProviderFactory
    : ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }
}
