/*
 * Base for ProfileFragment that builds the fragment's dependency component on demand and injects
 * the fragment once, on attach. Each onAttach first wraps the host context through
 * ensureContextWrapper, then asks generatedComponent for the component and casts it to
 * ProfileInjector to inject. generatedComponent creates the FragmentComponentManager lazily under
 * double-checked locking. getContext and onGetLayoutInflater return the wrapped context, so
 * callers and inflated views see the component-aware context rather than the raw one.
 */
package profile

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.base.BaseFragment
import com.lorriro.smart.view.home.profile.ProfileFragment
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * Hilt-generated base class of [ProfileFragment].
 */
abstract class ProfileFragmentBase: BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any>{

    // ContextWrapper for this fragment.
    var componentContext: FragmentContextWrapper? = null

    /**
     * Set from the get-context flag when the wrapper is made; when true, getContext keeps
     * returning the wrapper even after the base context has become null.
     */
    var contextInjected = false

    // The lazily-created component manager.
    @Volatile
    var componentManager: FragmentComponentManager? = null

    // Lock used to guard access to componentManager.
    val componentLock = Any()

    /**
     * Keeps injection to one pass, since the Context overload of onAttach calls through to the
     * Activity overload.
     */
    var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapperActivity = componentContext
        // A first attach with no wrapper yet always passes; a reattach fails unless the wrapper
        // still points to the same activity.
        dagger.hilt.internal.Preconditions.checkState(wrapperActivity == null || FragmentComponentManager.findActivity(wrapperActivity) === activity,
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained.")
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as ProfileInjector).injectProfileFragment(this as ProfileFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as ProfileInjector).injectProfileFragment(this as ProfileFragment)
        }
    }

    /**
     * The inflater is cloned into a component-aware wrapper so views inflated for this fragment
     * use that context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        val inflater = layoutInflater.cloneInContext(
            (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper))
        return inflater
    }

    override fun generatedComponent(): Any? {
        // The volatile read skips the lock once the manager exists; the second check inside the
        // lock stops two threads from each creating a manager.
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
     * Wraps the default factory so view models for this fragment can be built through the
     * injection graph.
     */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getContext(): Context? {
        // Null only when there is no base context and the flag is false; otherwise the wrapper is
        // created if needed and returned in place of the raw context.
        return if (super.getContext() == null && !contextInjected) {
            null
        } else {
            ensureContextWrapper()
            componentContext
        }
    }

    fun ensureContextWrapper() {
        if (componentContext == null) {
            // Made once; later calls keep the first wrapper even if the base context changes.
            componentContext = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper)
            contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }


}
