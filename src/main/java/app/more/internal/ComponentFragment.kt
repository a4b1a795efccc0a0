/*
 * Adds Hilt wiring to the more-screen fragment, so its context, layout inflater and view-model
 * factory all go through a Hilt component. On attach, inject wraps the host context, then
 * injectFragment fetches the component and injects the MoreFragment. getContext returns that
 * wrapper rather than the raw context. The component manager is built under a lock the first time
 * it is asked for.
 */
package app.more.internal

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.more.MoreFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

abstract class ComponentFragment : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {

    /**
     * Stays null until inject runs and is never replaced after that, which lets onAttach spot a
     * second attach to a different activity.
     */
    var contextWrapper: FragmentContextWrapper? = null
    /**
     * While false, getContext returns null whenever the base fragment has no context.
     */
    var contextReady = false
    /**
     * Both onAttach overloads call injectFragment, and this flag makes sure injection still
     * happens only once.
     */
    var injected = false

    /**
     * Volatile so that the unlocked null test in generatedComponent sees a manager published by
     * another thread.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null

    val lock = Any()

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // A wrapper left from an earlier attach must belong to this same activity, or check throws
        // IllegalStateException.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        inject()
        injectFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject()
        injectFragment()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated with this inflater get the Hilt wrapper as their context.
        return layoutInflater.cloneInContext(
            (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(
                layoutInflater,
                this
            ) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper)
        )
    }

    override fun generatedComponent(): Any {
        // The outer test skips the lock once the manager exists, and the inner test stops two
        // threads that both saw null from building two managers.
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getContext(): Context? {
        if (super.getContext() == null && !contextReady) {
            return null
        }
        inject()
        return contextWrapper
    }

    // Creates the Hilt context wrapper once, on first need
    fun inject() {
        if (contextWrapper == null) {
            contextWrapper = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    private fun injectFragment() {
        if (!injected) {
            injected = true
            // Throws ClassCastException unless the component is a MoreFragmentComponent and this
            // object is a MoreFragment.
            val binding = generatedComponent() as MoreFragmentComponent
            binding.inject(this as MoreFragment)
        }
    }
}
