/*
 * Sets up Hilt injection for a fragment by hand: it wraps the base context in a Hilt context
 * wrapper, injects the fragment once on first attach, and supplies Hilt's view model factory and a
 * wrapped layout inflater. generatedComponent lazily builds one FragmentComponentManager that
 * every later call reuses, and both onAttach overloads run initContext before injecting so the
 * wrapper exists first.
 */
package app.stabilizer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

abstract class HiltFragmentBase : BaseFragment(), GeneratedComponentManager<Any> {

    /**
     * Volatile, and written under componentLock, so the double-checked creation in
     * generatedComponent is seen across threads.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    /**
     * Set before injecting, so whichever onAttach overload runs first injects and any later attach
     * skips it.
     */
    var injected = false
    var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    var fixedContextNeeded = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // Rejects attaching to a different activity than the one the existing wrapper was built
        // for.
        dagger.hilt.internal.Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not " +
                "be retained."
        )
        initContext()
        if (!injected) {
            injected = true
            (generatedComponent() as AcFilterReminderFragmentInjector).inject(this as StabilizerAcFilterReminderFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContext()
        if (!injected) {
            injected = true
            (generatedComponent() as AcFilterReminderFragmentInjector).inject(this as StabilizerAcFilterReminderFragment)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater see the Hilt wrapper as their context and can reach
        // the fragment's component.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this)
        )
    }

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

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun getContext(): Context? {
        // While detached this returns null, unless the get-context fix is disabled, in which case
        // the wrapper is still returned.
        if (super.getContext() == null && !fixedContextNeeded) {
            return null
        }
        initContext()
        return contextWrapper
    }

    fun initContext() {
        // Built once; the fix flag is read from the same base context at that moment.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper
            fixedContextNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}
