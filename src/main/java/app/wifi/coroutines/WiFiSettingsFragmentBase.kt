/*
 * Hilt base class for WiFiSettingsFragment. It creates the fragment's component manager lazily,
 * injects the fragment once on its first attach, and hands out context and layout inflater
 * wrappers tied to that component. onAttach builds the context wrapper first, then obtains the
 * component and injects, so injected fields are set before onCreate. The default view model
 * factory is wrapped by Hilt's fragment factory.
 */
package app.wifi.coroutines

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.lorriro.smart.view.wifi.WiFiSettingsFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

abstract class WiFiSettingsFragmentBase : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {

    /**
     * Volatile so the unlocked null check in generatedComponent() sees a manager that another
     * thread has already published.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    /**
     * Guards injection because androidx Fragment's onAttach(Context) calls the deprecated
     * onAttach(Activity), so both overrides can run during one attach.
     */
    var injected = false

    var fragmentContextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    var contextFromActivity: Boolean = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val fcw = fragmentContextWrapper
        // Throws if the fragment was attached before and now gets a different activity, since the
        // cached wrapper would still point at the old one.
        dagger.hilt.internal.Preconditions.checkState(
            fcw == null || FragmentComponentManager.findActivity(fcw) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        if (!injected) {
            injected = true
            val component = generatedComponent() as WiFiSettingsFragmentInjector
            component.injectWiFiSettingsFragment(this as WiFiSettingsFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        if (!injected) {
            injected = true
            val component = generatedComponent() as WiFiSettingsFragmentInjector
            component.injectWiFiSettingsFragment(this as WiFiSettingsFragment)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val original = super.onGetLayoutInflater(savedInstanceState)
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this))
    }

    final override fun getContext(): Context? {
        // Returns null while detached unless the get-context fix is disabled; in that case the
        // existing wrapper is still returned.
        return if (super.getContext() == null && !contextFromActivity) {
            null
        } else {
            initContextWrapper()
            fragmentContextWrapper
        }
    }

    final override fun generatedComponent(): Any {
        // Double-checked locking: only the first caller creates the manager, and later calls skip
        // the lock.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    fun initContextWrapper() {
        if (fragmentContextWrapper == null) {
            fragmentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper
            // Needs an attached fragment: super.getContext() must be non-null here or the !!
            // throws.
            contextFromActivity = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }
}
