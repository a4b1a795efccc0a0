/*
 * Gives the pump usage fragment Hilt injection: attaching wraps the host context once, refuses a
 * new activity after an earlier attach and injects through a FragmentComponentManager created on
 * first use under double-checked locking. getContext(), the layout inflater and the default
 * ViewModel factory are all overridden and final, so subclasses see Hilt wrappers and Hilt's
 * factory rather than the plain framework objects.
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
 * Hilt base for [PumpUsageFragment] on top of [BaseFragment]: lazy context wrapper, one component
 * per fragment and one-time injection on attach.
 */
abstract class HiltFragmentBaseAlt : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {

    var contextWrapper: ContextWrapper? = null
    /**
     * Taken from the Hilt flag when the wrapper is built; until then it stays false, so
     * getContext() returns null before the first attach.
     */
    var contextWrapperOwner = false

    /**
     * Volatile, so the unlocked null check in generatedComponent() sees the manager once another thread has
     * published it.
     */
    @Volatile
    var component: FragmentComponentManager? = null
    val lock = Any()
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
        // The casts throw ClassCastException unless generatedComponent() yields a ConfirmationDialogHolder and this
        // is a PumpUsageFragment.
        if (!injected) {
            // Flagged before injecting, so whichever onAttach overload runs first injects and the
            // other finds injected already true.
            injected = true
            (generatedComponent() as PumpUsageFragmentInjector).inject(this as PumpUsageFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as PumpUsageFragmentInjector).inject(this as PumpUsageFragment)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    final override fun generatedComponent(): Any {
        // The unlocked test skips the lock once the manager exists; the locked test stops two
        // racing threads from each building one.
        if (component == null) {
            synchronized(lock) {
                if (component == null) {
                    component = FragmentComponentManager(this)
                }
            }
        }
        return component!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    final override fun getContext(): Context? {
        // After attach super.getContext() is non-null, so the wrapper is built if needed and
        // returned; after detach it is null, and the old wrapper comes back only when
        // contextWrapperOwner was set true.
        if (super.getContext() == null && !contextWrapperOwner) {
            return null
        } else {
            ensureContextWrapper()
            return contextWrapper
        }
    }
}
