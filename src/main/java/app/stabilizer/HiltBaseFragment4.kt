/*
 * Both onAttach overloads end in the same two steps: they build the context wrapper, then inject.
 * The getContext, layout inflater and ViewModel factory overrides all return Hilt's wrapped
 * context or factory instead of the plain one. The component is made at most once per fragment
 * instance and is reused for the injection.
 */
package app.stabilizer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.base.BaseFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

/**
 * Hilt base for [StabilizerSchedulerFragment]: wraps the fragment context, lazily creates the
 * fragment component and injects the fragment once when it is attached.
 */
public abstract class HiltBaseFragment4 : BaseFragment(), GeneratedComponentManager<Any> {
    /**
     * Built on first need and reused after that; getContext returns it instead of the base
     * context.
     */
    var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    /**
     * Holds FragmentGetContextFix's disabled flag; when true, getContext keeps returning the
     * wrapper even after the base context becomes null.
     */
    var contextIsHilt: Boolean = false
    @Volatile var componentManager: FragmentComponentManager? = null
    val componentLock: Any = Any()
    var injected: Boolean = false

    public override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws IllegalStateException if the fragment is attached again to an activity other than
        // the one its existing wrapper was built from.
        dagger.hilt.internal.Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments" +
                    " should not be retained."
        )
        ensureContextWrapper()
        injectOnce()
    }

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        injectOnce()
    }

    public override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater get the Hilt wrapper as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    // Creates the component manager on first use (double-checked locking).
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
        // Lets Hilt ViewModels be created, handing any others to the base factory.
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    public override fun getContext(): Context? {
        // With no base context, null is returned unless the getContext fix is disabled.
        if (super.getContext() == null && !contextIsHilt) {
            return null
        }

        ensureContextWrapper()
        return contextWrapper
    }

    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            val context = super.getContext()
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this) as ViewComponentManager.FragmentContextWrapper
            contextIsHilt = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    open fun injectOnce() {
        if (!injected) {
            // The flag is set before inject runs. The cast means only a
            // StabilizerSchedulerFragment can be injected here; any other subclass would throw
            // ClassCastException.
            injected = true; (generatedComponent() as SchedulerInjector).inject(this as StabilizerSchedulerFragment)
        }
    }
}
