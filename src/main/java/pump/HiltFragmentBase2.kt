/*
 * Connects the dashboard status fragment to Hilt: on attach it wraps the host context, rejects
 * re-attachment to a different activity and injects the fragment once through a
 * FragmentComponentManager built on first use. From then on getContext() and the layout inflater
 * hand out Hilt context wrappers instead of the raw host context, and default ViewModels go
 * through Hilt's fragment factory. Each onAttach overload builds the wrapper before injecting, and
 * the injected flag keeps the two overloads from injecting twice.
 */
package pump

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseDashboardStatusFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper

/**
 * Hilt base for PumpStatusFragment. The casts in injectOnce() throw ClassCastException for any
 * other subclass.
 */
abstract class HiltFragmentBase2 : BaseDashboardStatusFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {
    
    /**
     * Built once from the unwrapped host context and then reused; getContext() returns it in place
     * of the raw context, and onAttach(Activity) compares its activity with a newly attaching one.
     */
    var contextWrapper: ContextWrapper? = null
    var contextWrapperOwner = false
    
    /**
     * Volatile, so the unlocked null check in generatedComponent() sees a fully built manager that another thread
     * has published.
     */
    @Volatile
    var component: FragmentComponentManager? = null
    val lock = Any()
    /**
     * Set before the injection call, so a later onAttach of either overload skips injection, even
     * if the first attempt threw.
     */
    var injected = false

    /** Creates the [ViewComponentManager.FragmentContextWrapper] on demand. */
    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            // Uses super.getContext(), because the overridden getContext() would call back into
            // this method while contextWrapper is still null and recurse.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextWrapperOwner = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /** Injects this fragment once through its generated component. */
    open fun injectOnce() {
        if (!injected) {
            injected = true
            (generatedComponent() as StatusTabComponent)
                .injectPumpStatusTab(this as PumpStatusFragment)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // A first attach passes because wrapper is null; a later attach throws
        // IllegalStateException when the activity inside the existing wrapper is not the same
        // instance.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureContextWrapper()
        injectOnce()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        injectOnce()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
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
        return component!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getContext(): Context? {
        // Before attach, returns null unless the flag read in ensureContextWrapper() is set.
        if (super.getContext() == null && !contextWrapperOwner) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }
}
