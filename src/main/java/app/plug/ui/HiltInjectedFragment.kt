/*
 * Makes a base fragment injectable with Hilt. It builds one FragmentComponentManager on first use,
 * wraps the host context so that inflaters and getContext return a Hilt-aware context, and
 * supplies Hilt's view model factory. On attach, injectIfNeeded builds the wrapper first. The
 * component is then cast to PlugLimitSetTabFragmentInjector and injected into this instance as a
 * PlugLimitSetTabFragment, guarded by injectDone.
 */
package app.plug.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper

abstract class HiltInjectedFragment : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {
    
    /**
     * Built by the first injectIfNeeded call and reused after that.
     */
    var contextWrapper: ContextWrapper? = null
    var hasParentContext = false
    
    /**
     * Volatile so that a thread skipping the lock still sees a fully assigned manager.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val lock = Any()
    var injectDone = false
    
    final override fun onAttach(activity: android.app.Activity) {
        super.onAttach(activity)
        
        // On a later attach, the wrapper must still resolve to the same activity; otherwise check
        // throws IllegalStateException.
        contextWrapper?.let { wrapper ->
            check(FragmentComponentManager.findActivity(wrapper) === activity) {
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            }
        }
        
        injectIfNeeded()
        
        // member injection runs only once per instance
        if (!injectDone) {
            injectDone = true
            (generatedComponent() as PlugLimitSetTabFragmentInjector).injectPlugLimitSetTabFragment(this as PlugLimitSetTabFragment)
        }
    }
    
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        injectIfNeeded()
        
        if (!injectDone) {
            injectDone = true
            (generatedComponent() as PlugLimitSetTabFragmentInjector).injectPlugLimitSetTabFragment(this as PlugLimitSetTabFragment)
        }
    }
    
    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The cloned inflater carries the wrapped context, so views inflated here see it instead
        // of the plain host context.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this)
        )
    }
    
    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            // Double-checked locking: the second null test inside the lock keeps two racing
            // callers from creating two managers.
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }
    
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val hiltFactory = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
        return hiltFactory
    }
    
    final override fun getContext(): Context? {
        // Returns null only while the fragment has no context and the flag is false; otherwise it
        // returns the wrapper, not the raw context.
        if (super.getContext() == null && !hasParentContext) {
            return null
        }
        injectIfNeeded()
        return contextWrapper
    }
    
    fun injectIfNeeded() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(
                super.getContext(),
                this
            )
            // The flag is read from the unwrapped context in the same step as the wrapper is
            // built, so it is set only once.
            hasParentContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}
