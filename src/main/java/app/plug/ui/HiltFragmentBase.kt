/*
 * Hilt wiring for one fragment type: the component is created lazily, the fragment's context is
 * wrapped so code using it can reach the component, and injection happens once. Both onAttach
 * overloads build the context wrapper and inject. getContext and the layout inflater both go
 * through the wrapper. The default view model factory is replaced by Hilt's.
 */
package app.plug.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.plug.PlugCreateScheduleFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt base for [PlugCreateScheduleFragment].
 *
 * Creates the fragment component on demand, wraps the fragment context
 * and injects the fragment the first time it is attached.
 */
abstract class HiltFragmentBase : BaseFragment(),
    GeneratedComponentManager<Any?> {

    // HILT COMPONENT MANAGEMENT
    @Volatile
    var componentManager: FragmentComponentManager? = null
    /**
     * Lock for the double-checked creation in generatedComponent; componentManager is volatile, so
     * other threads see the finished manager.
     */
    val componentLock: Any = Any()
    /**
     * Built once from the first attached context and reused afterwards; getContext returns it
     * instead of the raw context.
     */
    var contextWrapper: ContextWrapper? = null
    /**
     * When true, getContext keeps returning the wrapper even after the fragment has lost its
     * context.
     */
    var contextRetained = false
    /**
     * Makes sure that attaching the same instance again does not inject it a second time.
     */
    var injected: Boolean = false

    // HILT LIFECYCLE WIRING
    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // Re-attaching is allowed only to the activity behind the existing wrapper, because the
        // wrapper is never rebuilt.
        check(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity) {
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        }

        initializeComponentContext()
        if (!injected) {
            // Set before injecting, so injection runs at most once; the cast throws for any
            // subclass other than PlugCreateScheduleFragment.
            injected = true
            (generatedComponent() as FragmentInjector).injectPlugCreateScheduleFragment(this as PlugCreateScheduleFragment)
        }
    }

    final override fun onAttach(c: Context) {
        super.onAttach(c)
        initializeComponentContext()
        if (!injected) {
            injected = true
            (generatedComponent() as FragmentInjector).injectPlugCreateScheduleFragment(this as PlugCreateScheduleFragment)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Clones the inflater with a wrapped context, so views this fragment inflates get the
        // component-aware context.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this)
        )
    }

    // HILT COMPONENT GENERATION
    final override fun generatedComponent(): Any? {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        // The non-null assertion holds because the manager is assigned above and never cleared.
        return componentManager!!.generatedComponent()
    }

    // VIEWMODEL FACTORY INTEGRATION
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Hilt's fragment factory is used, with the base factory passed in as its fallback.
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    final override fun getContext(): Context? {
        // Once super.getContext() is null, the old wrapper is still returned only when
        // contextRetained is true.
        return if (super.getContext() == null && !contextRetained) {
            null
        } else {
            initializeComponentContext()
            contextWrapper
        }
    }

    fun initializeComponentContext() {
        // Runs only once, so later attaches keep the first wrapper; the check in
        // onAttach(Activity) depends on this.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextRetained = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

}
