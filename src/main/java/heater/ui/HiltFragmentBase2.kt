/*
 * Attaches this fragment to a Hilt FragmentComponent: on attach it wraps the host context and
 * injects the fragment once, as a HeaterSchedulerTabFragment. The component manager is created
 * lazily and backs generatedComponent, which injection uses. The ViewModel factory is wrapped by
 * Hilt's fragment factory. The layout inflater and getContext hand out Hilt context wrappers
 * around this fragment.
 */
package heater.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt base fragment that injects itself through [FragmentComponent].
 */
abstract class HiltFragmentBase2 : BaseFragment(), GeneratedComponentManager<Any> {

    /**
     * Created on the first attach and kept from then on; a re-attach reuses it.
     */
    private var contextWrapper: android.content.ContextWrapper? = null
    /**
     * Holds the result of isFragmentGetContextFixDisabled. When true, getContext keeps returning
     * the wrapper even after the superclass context becomes null.
     */
    private var contextReady = false
    /**
     * Volatile so that the unlocked null check in generatedComponent sees a manager fully
     * published by another thread.
     */
    @Volatile private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    /**
     * Both onAttach overloads call injectOnce; this flag limits injection to one run.
     */
    private var injected = false
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws IllegalStateException if a retained wrapper belongs to a different activity,
        // because the wrapper from the first attach would otherwise be reused.
        check(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureContext()
        injectOnce()
    }

    @Suppress("DEPRECATION")
    @CallSuper
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        injectOnce()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater get a context wrapper tied to this fragment rather
        // than the bare host context.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this)
        )
    }

    @CallSuper
    override fun generatedComponent(): Any {
        // Double-checked locking: only the first caller to find the manager null creates it, and
        // later calls skip the lock.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getContext(): Context? {
        // Returns null before attach, and after detach unless contextReady was set to true.
        if (super.getContext() == null && !contextReady) return null
        ensureContext()
        return contextWrapper
    }

    private fun ensureContext() {
        if (contextWrapper == null) {
            val superContext = super.getContext()
            contextWrapper = FragmentComponentManager.createContextWrapper(superContext, this)
            // The !! assumes a superclass context exists the first time this runs, which holds
            // when it is called from onAttach.
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(superContext!!)
        }
    }

    private fun injectOnce() {
        if (!injected) {
            // The flag is set before injecting. The cast requires the concrete subclass to be
            // HeaterSchedulerTabFragment and throws ClassCastException for any other type.
            injected = true
            (generatedComponent() as FragmentComponent).injectFragment(this as HeaterSchedulerTabFragment)
        }
    }
}
