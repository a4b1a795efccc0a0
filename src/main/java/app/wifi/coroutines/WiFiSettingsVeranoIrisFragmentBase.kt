/*
 * Hilt base class that makes WiFiSettingsVeranoIrisFragment injectable. The first attach builds a
 * context wrapper, lazily creates the FragmentComponentManager under componentLock, and injects
 * the fragment through WiFiSettingsVeranoIrisFragmentInjector. getContext and onGetLayoutInflater
 * return wrapped contexts bound to that component, and the view model factory is wrapped by Hilt's
 * fragment factory.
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
import com.lorriro.smart.view.wifi.WiFiSettingsVeranoIrisFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

abstract class WiFiSettingsVeranoIrisFragmentBase : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {

    /**
     * Created once on first attach and reused afterwards; onAttach compares its activity with the
     * new host.
     */
    var fragmentContextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    /**
     * Set from FragmentGetContextFix; when true, getContext keeps returning the wrapper even after
     * the fragment is detached.
     */
    var contextFromActivity: Boolean = false

    /**
     * Volatile lets generatedComponent() skip the lock once the manager is set.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null

    val componentLock = Any()

    /**
     * Set before injecting, so the nested onAttach(Activity) call made from
     * super.onAttach(context) does not inject a second time.
     */
    var injected = false

    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    // Rechecked inside the lock so that two threads that both saw null create only
                    // one manager.
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    fun initContextWrapper() {
        if (fragmentContextWrapper == null) {
            val context = super.getContext()
            fragmentContextWrapper = FragmentComponentManager.createContextWrapper(context, this) as ViewComponentManager.FragmentContextWrapper
            // super.getContext() is read again with !!, so this throws if it is called while the
            // fragment has no host context.
            contextFromActivity = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val fcw = fragmentContextWrapper
        // Fails with IllegalStateException when a retained fragment is reattached to another
        // activity, since the wrapper still references the first one.
        dagger.hilt.internal.Preconditions.checkState(
            fcw == null || FragmentComponentManager.findActivity(fcw) === activity,
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        )
        initContextWrapper()
        if (!injected) {
            injected = true
            val component = generatedComponent() as WiFiSettingsVeranoIrisFragmentInjector
            val fragmentClass = this as WiFiSettingsVeranoIrisFragment
            component.injectWiFiSettingsVeranoIrisFragment(fragmentClass)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as WiFiSettingsVeranoIrisFragmentInjector).injectWiFiSettingsVeranoIrisFragment(
                this as WiFiSettingsVeranoIrisFragment
            )
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val original = super.onGetLayoutInflater(savedInstanceState)
        // Each call clones the inflater with a fresh Hilt context wrapper, so views inflated
        // through it can reach the fragment's component.
        return original.cloneInContext(
            FragmentComponentManager.createContextWrapper(original, this)
        )
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    final override fun getContext(): Context? {
        return if (super.getContext() == null && !contextFromActivity) {
            null
        } else {
            initContextWrapper()
            fragmentContextWrapper
        }
    }
}
