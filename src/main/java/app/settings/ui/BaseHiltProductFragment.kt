/*
 * Adds Hilt injection to a BaseFragment that must be a CommonProductSettingsFragment, since inject
 * casts this to that type. On each attach, ensureContext makes the single Hilt context wrapper if
 * it is missing, and inject then fills fields through CommonProductSettingsFragmentInjector, once
 * only. The component manager is built lazily under a lock. getContext, the layout inflater and
 * the view model factory all hand out Hilt-aware objects built on the fragment and its wrapper.
 */
package app.settings.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.lorriro.smart.view.home.settings.CommonProductSettingsFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.Preconditions

abstract class BaseHiltProductFragment : BaseFragment(), GeneratedComponentManager<Any> {
    private val componentLock = Any()
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    /**
     * Guards inject: both onAttach overloads can run during one attach, and only the first may
     * inject.
     */
    private var injected = false
    /**
     * Fixed when the wrapper is made; true means getContext keeps returning the wrapper even after
     * super.getContext() turns null.
     */
    private var parentContextAvailable = false
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A retained fragment must not be re-attached to a different activity
        contextWrapper?.let {
            // On a later attach the stored wrapper still points at the first activity; if it is
            // not the same instance, checkState throws IllegalStateException.
            Preconditions.checkState(
                FragmentComponentManager.findActivity(it) === activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            )
        }
        ensureContext()
        inject()
    }

    private fun ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper)
            // Both fields change only here and only once, so later attaches reuse the first
            // wrapper and flag.
            parentContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())

        }
    }

    override fun getContext(): Context? {
        // Before the first attach, with the flag still false, this returns null rather than making
        // a wrapper around a null host context.
        if (super.getContext() == null && !parentContextAvailable) return null
        ensureContext()
        return contextWrapper
    }

    protected open fun inject() {
        // Marked before injecting, so a thrown error in the injector still blocks a second
        // attempt.
        if (!injected) {
            injected = true
            (generatedComponent() as CommonProductSettingsFragmentInjector).injectCommonProductSettingsFragment(this as CommonProductSettingsFragment)
        }
    }

    /**
     * AndroidX's onAttach(Context) also calls onAttach(Activity) when an activity hosts the
     * fragment, so these steps must be repeat-safe.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // A new wrapper per call, separate from contextWrapper, so views this fragment inflates
        // resolve through Hilt.
        return layoutInflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this) as ViewComponentManager.FragmentContextWrapper))
    }

    private fun createComponentManager(): FragmentComponentManager = FragmentComponentManager(this)

    override fun generatedComponent() = componentManager().generatedComponent()

    /**
     * Double-checked locking: the inner null check stops a second manager when two threads pass
     * the outer check together.
     */
    private fun componentManager(): FragmentComponentManager {
        if (componentManager == null)
            synchronized(componentLock) {
                if (componentManager == null) componentManager = createComponentManager()
            }
        return componentManager!!
    }

    /**
     * Hilt's factory serves Hilt view models and passes the rest on to the default factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
