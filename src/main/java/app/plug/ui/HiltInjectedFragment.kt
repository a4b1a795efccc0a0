package app.plug.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

/**
 * The attach hooks cast this to PlugLimitSetTabFragment, so any other subclass fails at attach.
 */
abstract class HiltInjectedFragment : BaseFragment(), wg.b<Any?> {
    
    var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    var hasParentContext = false
    
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val lock = Any()
    var injectDone = false
    
    /**
     * Re-attaching to a different activity throws, because the cached wrapper is bound to the
     * first one.
     */
    final override fun onAttach(activity: android.app.Activity) {
        super.onAttach(activity)
        
        contextWrapper?.let { wrapper ->
            check(FragmentComponentManager.findActivity(wrapper) === activity) {
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            }
        }
        
        // The wrapper must exist before injection, since the component is built against this
        // fragment's context.
        injectIfNeeded()
        
        // member injection runs only once per instance
        if (!injectDone) {
            injectDone = true
            (f() as PlugLimitSetTabFragmentInjector).injectPlugLimitSetTabFragment(this as PlugLimitSetTabFragment)
        }
    }
    
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        injectIfNeeded()
        
        // Same once-only guard as the Activity overload, since either callback may arrive first.
        if (!injectDone) {
            injectDone = true
            (f() as PlugLimitSetTabFragmentInjector).injectPlugLimitSetTabFragment(this as PlugLimitSetTabFragment)
        }
    }
    
    final override fun onCreateLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onCreateLayoutInflater(savedInstanceState)
        // Inflating through the wrapper gives views the fragment's component context.
        return inflater.cloneInContext(
            ViewComponentManager.FragmentContextWrapper(inflater, this)
        )
    }
    
    /**
     * Double-checked locking on the volatile field builds the manager once, even across threads.
     */
    final override fun f(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }
    
    final override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val hiltFactory = tg.a_2.b(
            this,
            super.getDefaultViewModelProviderFactory()
        )
        return hiltFactory
    }
    
    /**
     * Returns null before attach unless the parent flag is set. Otherwise it returns the wrapper,
     * not the base context.
     */
    final override fun getContext(): Context? {
        if (super.getContext() == null && !hasParentContext) {
            return null
        }
        injectIfNeeded()
        return contextWrapper
    }
    
    fun injectIfNeeded() {
        if (contextWrapper == null) {
            contextWrapper = ViewComponentManager.FragmentContextWrapper(
                super.getContext(),
                this
            )
            // This flag lets getContext keep returning the wrapper after the base context becomes
            // null.
            hasParentContext = rg.a_2.a(super.getContext())
        }
    }
}
