/*
 * Gives the plug fragments a lazily built dependency component and a wrapped context, and injects
 * the subclass once when it is attached. On attach, inject() first builds the context wrapper,
 * then generatedComponent() creates or reuses the FragmentComponentManager. The component is cast
 * to PlugLoopTimerFragmentInjector and given this instance as a PlugLoopTimerFragment.
 * getContext() and onGetLayoutInflater() both return the wrapper, so views and lookups see the
 * component's context.
 */
package app.plug.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lorriro.smart.view.plug.PlugLoopTimerFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

abstract class BasePlugFragment2 : Fragment, dagger.hilt.internal.GeneratedComponentManager<Any> {
    /**
     * Created once by inject() and kept for the fragment's lifetime; a non-null value also ties
     * the fragment to the activity it was built from.
     */
    var contextWrapper: ContextWrapper? = null

    /**
     * Written inside the lock and read outside it, so the volatile write makes a finished manager
     * visible to other threads.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock: Any = Any()
    /**
     * Set before injection runs, so a second onAttach call in the same attach skips it.
     */
    var injected: Boolean = false
    var contextCreated = false

    constructor() : super()

    constructor(
        contentLayoutId: Int
    ) : super(
        contentLayoutId
    )

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        val wrapper = contextWrapper
        // The first attach passes because the wrapper is still null; a later attach to a different
        // activity throws IllegalStateException.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }

        // The wrapper must exist before injection so that getContext() returns it during
        // injection.
        this.inject()

        if (!this.injected) {
            this.injected = true
            // Both casts throw ClassCastException unless the component implements the injector and
            // this instance is a PlugLoopTimerFragment.
            val component =
                this.generatedComponent()
            (component as PlugLoopTimerFragmentInjector).let { it.injectBasePlugFragment2(this as PlugLoopTimerFragment) }
        }
    }

    final override fun onAttach(
        context: Context
    ) {
        super.onAttach(context)

        // Same once-only injection as the Activity overload, but without the check against
        // re-attachment to a different activity.
        this.inject()

        if (!this.injected) {
            this.injected = true
            val component =
                this.generatedComponent()
            (component as PlugLoopTimerFragmentInjector).let { it.injectBasePlugFragment2(this as PlugLoopTimerFragment) }
        }
    }

    // The inflater is cloned into the Hilt context wrapper so injected views resolve against it.
    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val original = super.onGetLayoutInflater(savedInstanceState)
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this))
    }

    /**
     * Double-checked locking: the unlocked null test avoids taking the lock on later calls, and
     * the second test inside the lock stops two threads from each creating a manager.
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

    /**
     * Lets view models requested by this fragment come from the fragment factory, with the
     * inherited default factory passed in as well.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super
                .defaultViewModelProviderFactory
        )
    }

    /**
     * Despite its name, this builds only the context wrapper; it does no member injection.
     * super.getContext() skips the override below, so the wrapper wraps the host context itself.
     */
    fun inject() {
        if (contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            this.contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    // Returns the Hilt context wrapper instead of the host context.
    final override fun getContext(): Context? {
        // Before attach, when the host context is null, this returns null unless contextCreated
        // was set true.
        if (super.getContext() == null && !contextCreated) {
            return null
        }
        inject()
        return contextWrapper
    }
}
