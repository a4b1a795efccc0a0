/*
 * Handles dependency injection for a fragment through Hilt's FragmentComponentManager. onAttach
 * lazily builds a context wrapper through injectIfNeeded, then injects the fragment once through
 * its component. generatedComponent creates the component manager on first use under a lock. The
 * inflater, context and view-model factory handed out by the fragment are each routed through Hilt
 * helpers. Both onAttach overloads share the injected and contextWrapper fields, so whichever runs
 * first does the work.
 */
package app.welcome

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

abstract class HiltBaseFragment : Fragment(), GeneratedComponentManager<Any> {

    /**
     * Volatile so the unlocked null check in generatedComponent sees a manager created by another
     * thread.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null

    val lock = Any()

    var injected = false
    var contextWrapper: FragmentContextWrapper? = null
    var contextReady = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws IllegalStateException if an earlier attach built the wrapper around a different
        // activity.
        check(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity)
        { "onAttach called multiple times with different Context! Hilt Fragments " + "should not be retained." }
        this.injectIfNeeded()
        if (!this.injected) {
            this.injected = true
            // inject this fragment once through its component
            val injector = this.generatedComponent() as FragmentInjector
            // Injection requires the instance to be a WelcomePageFragment; any other subclass
            // fails this cast with ClassCastException.
            this as WelcomePageFragment
            injector.injectFragment(this)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.injectIfNeeded()
        if (!this.injected) {
            this.injected = true
            // inject this fragment once through its component
            val injector = this.generatedComponent() as FragmentInjector
            this as WelcomePageFragment
            injector.injectFragment(this)
        }

    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        val contextWrapper = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper)
        return inflater.cloneInContext(contextWrapper)
    }

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                // Checked again inside the lock so two threads that both pass the first check
                // create only one manager.
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    fun injectIfNeeded() {
        if (contextWrapper == null) {
            contextWrapper = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper)
            // A true value lets getContext keep returning the wrapper even when super.getContext()
            // is null; the flag read here decides it.
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // Before attach, or after detach, null is returned unless injectIfNeeded set contextReady
        // to true.
        if (super.getContext() == null && !contextReady) {
            return null
        }
        this.injectIfNeeded()
        return contextWrapper
    }
}
