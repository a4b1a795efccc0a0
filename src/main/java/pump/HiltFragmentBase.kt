/*
 * Base fragment that wires Hilt injection into PumpSmartSettingsFragment. On attach it builds a
 * context wrapper tied to the fragment's component, then injects once. That same wrapper backs
 * getContext and the layout inflater, so inflated views get that context. The component manager is
 * created lazily under a lock. Injection casts the component and the fragment to their concrete
 * types, so only a PumpSmartSettingsFragment instance can be injected.
 */
package pump

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper

abstract class HiltFragmentBase : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {

    private var componentContextWrapper: ContextWrapper? = null

    private var hasHiltContext = false

    private val componentLock = Any()

    @Volatile
    private var componentManager: FragmentComponentManager? = null

    private var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContextWrapper
        // A second attach is allowed only when the cached wrapper resolves to the same activity;
        // otherwise it throws IllegalStateException.
        check(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity
        ) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        initContextWrapper()
        injectIfNeeded()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        injectIfNeeded()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this)
        )
    }

    /**
     * Double-checked locking: the volatile field lets later callers skip the lock, and the inner
     * null check keeps two racing threads from each creating a manager.
     */
    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    override fun getContext(): Context? {
        // Returns null after detach unless the flag set in initContextWrapper is true, in which
        // case the cached wrapper is still returned.
        if (super.getContext() == null && !hasHiltContext) return null
        initContextWrapper()
        return componentContextWrapper
    }

    private fun initContextWrapper() {
        if (componentContextWrapper == null) {
            componentContextWrapper = FragmentComponentManager.createContextWrapper(
                super.getContext(),
                this
            )
            hasHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    protected open fun injectIfNeeded() {
        if (!injected) {
            // Set before injecting, so repeated attach calls are no-ops.
            injected = true
            val component: PumpSmartSettingsComponent = generatedComponent() as PumpSmartSettingsComponent
            component.inject(this as PumpSmartSettingsFragment)
        }
    }
}
