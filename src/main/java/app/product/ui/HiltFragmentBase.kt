/*
 * Adds Hilt field injection and context wrapping to a fragment. One FragmentComponentManager is
 * created lazily under double-checked locking. The first onAttach injects the fragment through
 * that component. The fragment context and the layout inflater are both wrapped, so that views
 * inflated here can reach the fragment component.
 */
package app.product.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.configuration.ReconfigurationFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager

abstract class HiltFragmentBase : BaseFragment(), GeneratedComponentManager<Any> {
    /**
     * Volatile lets the unlocked null check in generatedComponent see a manager that another
     * thread has fully published.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null

    var fragmentContext: ViewComponentManager.FragmentContextWrapper? = null

    /**
     * Both onAttach overloads may run, and this flag keeps injection to one pass per instance.
     */
    var injected = false

    val lock = Any()

    var contextReady = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val thisRef = fragmentContext
        // Fails if a wrapper already exists for a different activity, which means this instance
        // was reattached to a new host.
        dagger.hilt.internal.Preconditions.checkState(
            thisRef == null || FragmentComponentManager.findActivity(thisRef) === activity,
            ("onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.")
        )
        ensureFragmentContext()
        if (!injected) {
            injected = true
            (generatedComponent() as ReconfigurationFragmentInjector).injectFragment(this as ReconfigurationFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureFragmentContext()
        if (!injected) {
            injected = true
            (generatedComponent() as ReconfigurationFragmentInjector).injectFragment(this as ReconfigurationFragment)
        }
    }

    /**
     * The cloned inflater uses a context wrapper tied to this fragment.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                layoutInflater,
                this
            )
        )
    }

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(
                        this
                    )
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * View models are created through Hilt's fragment factory, which falls back to the base
     * default factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    /**
     * Returns null only when there is no host context and contextReady is false. Otherwise it
     * returns the cached wrapper, building it if needed.
     */
    override fun getContext(): Context? =
        if (super.getContext() == null && !contextReady) {
            null
        } else {
            ensureFragmentContext()
            fragmentContext
        }

    fun ensureFragmentContext() {
        if (fragmentContext == null) {
            fragmentContext = FragmentComponentManager.createContextWrapper(
                super.getContext(), this
            ) as ViewComponentManager.FragmentContextWrapper
            // contextReady comes from a Hilt flag read from the host context. When it is true,
            // getContext keeps returning the wrapper after the host context is gone.
            contextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}
