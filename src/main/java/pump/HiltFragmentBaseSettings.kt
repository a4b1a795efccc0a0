/*
 * Hilt plumbing for the pump usage tab fragment on top of BaseFragment: a context wrapper made on
 * demand from the host context, one FragmentComponentManager per fragment created under a lock,
 * and injection that runs on the first onAttach only. Because getContext() returns the wrapper,
 * subclass code that asks for a context after attach gets the Hilt wrapper, not the activity.
 */
package pump

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.base.BaseFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper

/**
 * Hilt base for [PumpUsageTabFragment] on top of [BaseFragment]: lazy context wrapper, one
 * component per fragment and one-time injection on attach.
 */
abstract class HiltFragmentBaseSettings : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {

    /**
     * Stays null until the first attach or getContext() call that finds a host context; once set
     * it is never replaced, even across detach.
     */
    var contextWrapper: ContextWrapper? = null
    var contextWrapperOwner = false

    /**
     * Volatile pairs with the lock in generatedComponent(), so at most one manager is built even when threads race.
     */
    @Volatile
    var component: FragmentComponentManager? = null
    val lock = Any()
    /**
     * One-shot guard shared by both onAttach overloads, set before the inject call.
     */
    var injected = false

    /** Creates the [ViewComponentManager.FragmentContextWrapper] on demand. */
    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextWrapperOwner = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureContextWrapper()
        // The casts throw ClassCastException unless generatedComponent() yields a PlugStatusFragment and this is
        // a PumpUsageTabFragment.
        if (!injected) {
            injected = true
            (generatedComponent() as PumpUsageTabFragmentInjector).inject(this as PumpUsageTabFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as PumpUsageTabFragmentInjector).inject(this as PumpUsageTabFragment)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The inflater is cloned around a wrapper built from the inflater itself, so views
        // inflated for this fragment get a Hilt wrapper instead of the host's plain inflater
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    final override fun generatedComponent(): Any {
        if (component == null) {
            synchronized(lock) {
                if (component == null) {
                    component = FragmentComponentManager(this)
                }
            }
        }
        // Each call delegates to the single manager; this class only ensures that manager exists
        // before the call.
        return component!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    final override fun getContext(): Context? {
        if (super.getContext() == null && !contextWrapperOwner) {
            return null
        } else {
            ensureContextWrapper()
            return contextWrapper
        }
    }
}
