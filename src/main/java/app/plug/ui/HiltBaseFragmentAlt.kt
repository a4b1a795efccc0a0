/*
 * Gives BaseFragment subclasses Hilt injection as a PlugSmartTabFragment. The first onAttach wraps
 * the base context, builds the FragmentComponentManager on demand and injects through its
 * component once. Afterwards, getContext and the layout inflater expose the Hilt-wrapped context.
 * Default view models come from Hilt's fragment factory, which falls back to the superclass
 * factory.
 */
package app.plug.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.flags.FragmentGetContextFix

abstract class HiltBaseFragmentAlt : BaseFragment(), GeneratedComponentManager<Any> {

    private var contextWrapper: ContextWrapper? = null
    /**
     * Volatile lets generatedComponent test for null without the lock and still see a fully built
     * manager.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    /**
     * Set before injecting, so the second onAttach overload for the same attach skips injection.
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

    private fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // The wrapper is null on the first attach, so this only rejects a later attach to a
        // different activity.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureContextWrapper()
        if (!injected) {
            // The cast fails with ClassCastException for any subclass that is not a
            // PlugSmartTabFragment.
            injected = true
            (generatedComponent() as PlugSmartTabFragmentInjector).injectPlugSmartTabFragment(this as PlugSmartTabFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as PlugSmartTabFragmentInjector).injectPlugSmartTabFragment(this as PlugSmartTabFragment)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )

    override fun getContext(): Context? {
        // Returns null before attach. Once the context fix is recorded as disabled, the wrapper is
        // still returned after detach.
        if (super.getContext() == null && !hasParentContext) return null
        ensureContextWrapper()
        return contextWrapper
    }
}
