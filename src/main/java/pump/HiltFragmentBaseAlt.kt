package pump

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.base.BaseFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

/**
 * Hilt base for [PumpUsageFragment] on top of [BaseFragment]: lazy context wrapper, one component
 * per fragment and one-time injection on attach.
 */
abstract class HiltFragmentBaseAlt : BaseFragment(), wg.b {

    var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    var contextWrapperOwner = false

    /**
     * Volatile, so the unlocked null check in f() sees the manager once another thread has
     * published it.
     */
    @Volatile
    var component: FragmentComponentManager? = null
    val lock = Any()
    /**
     * Both onAttach overloads can run for one attach. This flag makes the second one skip
     * injection.
     */
    var injected = false

    /** Creates the [ViewComponentManager.FragmentContextWrapper] on demand. */
    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = ViewComponentManager.FragmentContextWrapper(super.getContext(), this)
            contextWrapperOwner = rg.a_2.a(super.getContext())
        }
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // A wrapper made for a different activity fails here rather than being reused as a stale
        // context.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureContextWrapper()
        // The casts throw ClassCastException unless f() yields a ConfirmationDialogHolder and this
        // is a PumpUsageFragment.
        if (!injected) {
            injected = true
            (f() as ConfirmationDialogHolder).inject(this as PumpUsageFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (f() as ConfirmationDialogHolder).inject(this as PumpUsageFragment)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(ViewComponentManager.FragmentContextWrapper(inflater, this))
    }

    final override fun f(): Any {
        if (component == null) {
            synchronized(lock) {
                if (component == null) {
                    component = FragmentComponentManager(this)
                }
            }
        }
        return component!!.generatedComponent()
    }

    final override fun getDefaultViewModelProviderFactory(): androidx.lifecycle.ViewModelProvider.Factory {
        return tg.a_2.b(this, super.getDefaultViewModelProviderFactory())
    }

    final override fun getContext(): Context? {
        // Before attach this returns null unless the flag set in ensureContextWrapper() is true.
        // Otherwise the wrapper is created on first use.
        if (super.getContext() == null && !contextWrapperOwner) {
            return null
        } else {
            ensureContextWrapper()
            return contextWrapper
        }
    }
}
