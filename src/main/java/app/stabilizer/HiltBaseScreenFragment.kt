/*
 * This base follows the same attach flow as the scheduler base. Either onAttach overload wraps the
 * context once and then injects through TimerItemInjector. The inflater, getContext and ViewModel
 * factory overrides give callers Hilt's wrapped context and factory. The component manager is
 * created lazily under a lock and kept for the fragment's lifetime.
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
import app.base.BaseSmartSettingsFragment
import app.dashboard2.StabilizerDashboardViewModel
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

/**
 * Hilt base for [StabilizerSmartSettingsFragment]: wraps the fragment context, lazily creates the
 * fragment component and injects the fragment once when it is attached.
 */
public abstract class HiltBaseScreenFragment : BaseSmartSettingsFragment<StabilizerDashboardViewModel>(), GeneratedComponentManager<Any> {
    /**
     * Created once and reused afterwards; getContext returns it instead of the base context.
     */
    var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    /**
     * Holds FragmentGetContextFix's disabled flag; when true, a detached fragment still hands out
     * the wrapper from getContext.
     */
    var contextIsHilt: Boolean = false
    @Volatile var componentManager: FragmentComponentManager? = null

    val componentLock: Any = Any()
    var injected: Boolean = false

    public override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws IllegalStateException when a later attach reaches an activity other than the one
        // the stored wrapper belongs to.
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

    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            val context = super.getContext()
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this) as ViewComponentManager.FragmentContextWrapper
            contextIsHilt = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    open fun injectOnce() {
        if (!injected) {
            // Setting the flag first makes later attaches skip injection. The cast limits this
            // base to StabilizerSmartSettingsFragment; any other subclass fails with
            // ClassCastException.
            injected = true; (generatedComponent() as TimerItemInjector).inject(this as StabilizerSmartSettingsFragment)
        }
    }

    public override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The cloned inflater gives inflated views the Hilt-wrapped context.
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
        // Hilt ViewModels are created through this factory, and other ViewModels go to the base
        // factory.
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    public override fun getContext(): Context? {
        // Returns null once the base context is gone, unless the getContext fix is disabled.
        if (super.getContext() == null && !contextIsHilt) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }
}
