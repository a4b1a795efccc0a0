/*
 * Adds Hilt injection to a BaseFragment that is a SettingsFragment. Attaching makes one Hilt
 * context wrapper and then injects through SettingsFragmentInjector a single time. getContext
 * returns that wrapper, and the inflater is cloned over a fresh wrapper. The component manager
 * comes from createComponentManager, which is called at most once under componentLock, so a
 * subclass can supply its own. The contextWrapper, parentContextAvailable and injected fields are
 * each set once and never cleared.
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
import com.lorriro.smart.view.home.settings.SettingsFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.Preconditions

abstract class BaseHiltSettingsFragment : BaseFragment(), GeneratedComponentManager<Any?> {
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    private var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    private var injected = false
    private var parentContextAvailable = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A retained fragment must not be re-attached to a different activity
        contextWrapper?.let {
            // Only reached after an earlier attach made the wrapper; an activity other than the
            // one it wraps makes checkState throw IllegalStateException.
            Preconditions.checkState(
                FragmentComponentManager.findActivity(it) === activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            )
        }
        ensureContext()
        inject()
    }

    /**
     * AndroidX's onAttach(Context) also calls onAttach(Activity) when an activity hosts the
     * fragment, so ensureContext and inject run twice and must stay repeat-safe.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Builds a new wrapper over the inflater on each call; contextWrapper is left as it is.
        return layoutInflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this) as ViewComponentManager.FragmentContextWrapper))
    }

    override fun generatedComponent(): Any? {
        return componentManager().generatedComponent()
    }

    /**
     * Checks once without the lock and again inside it, so at most one manager is ever created.
     */
    private fun componentManager(): FragmentComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager()
                }
            }
        }
        return componentManager!!
    }

    /**
     * Called only from inside the locked block, at most once per fragment.
     */
    protected open fun createComponentManager(): FragmentComponentManager {
        return FragmentComponentManager(this)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Hilt's factory builds Hilt view models and hands others to the default factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getContext(): Context? {
        // Null comes back only when there is no host context and the flag is false; the flag is
        // set only together with the wrapper, so true means a wrapper exists.
        if (super.getContext() == null && !parentContextAvailable) {
            return null
        }
        ensureContext()
        return contextWrapper
    }

    private fun ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper)
            // Read from the host context only on first creation and never updated.
            parentContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    protected open fun inject() {
        // Set before injecting, so re-entry or a second attach skips injection even if the first
        // try throws.
        if (!injected) {
            injected = true
            (generatedComponent() as SettingsFragmentInjector).injectSettingsFragment(this as SettingsFragment)
        }
    }
}
