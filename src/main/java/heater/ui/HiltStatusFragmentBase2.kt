/*
 * Injects a fragment through a Hilt StatusFragmentComponent as a HeaterUsageTabFragment, running
 * once on attach. The host context is wrapped on first attach and reused afterwards. A lazily
 * created component manager backs injection, and the view model factory is wrapped by Hilt's
 * fragment factory. Inflated views and getContext receive wrapped contexts tied to this fragment.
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
 * Hilt base fragment that injects itself through [StatusFragmentComponent].
 */
abstract class HiltStatusFragmentBase2 : BaseFragment(), GeneratedComponentManager<Any> {

    /**
     * Null until the first attach, then fixed for the fragment's lifetime.
     */
    private var contextWrapper: android.content.ContextWrapper? = null
    /**
     * When the get-context fix is disabled, this keeps getContext returning the wrapper after the
     * superclass context is gone.
     */
    private var contextReady = false
    /**
     * Volatile so the check outside the synchronized block reads a completely constructed manager.
     */
    @Volatile private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    /**
     * Guards against double injection, since both onAttach overloads reach injectOnce.
     */
    private var injected = false
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A second attach to another activity fails with IllegalStateException instead of reusing
        // the old wrapper.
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
        // The cloned inflater gives inflated views a wrapper around this fragment.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this)
        )
    }

    @CallSuper
    override fun generatedComponent(): Any {
        // Only the first thread through the locked section creates the manager; later calls return
        // without locking.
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
        // Null before the first attach and after detach, unless contextReady is true.
        if (super.getContext() == null && !contextReady) return null
        ensureContext()
        return contextWrapper
    }

    private fun ensureContext() {
        if (contextWrapper == null) {
            val superContext = super.getContext()
            contextWrapper = FragmentComponentManager.createContextWrapper(superContext, this)
            // Safe to assert non-null here only on the first call from onAttach, where the
            // superclass context is set.
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(superContext!!)
        }
    }

    /**
     * Open, so a subclass may replace the injection step. The base version casts to
     * HeaterUsageTabFragment and throws ClassCastException for any other subclass.
     */
    open fun injectOnce() {
        if (!injected) {
            injected = true
            (generatedComponent() as StatusFragmentComponent).injectStatus(this as HeaterUsageTabFragment)
        }
    }
}
