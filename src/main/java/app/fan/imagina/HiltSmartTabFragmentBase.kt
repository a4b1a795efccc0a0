/*
 * Gives ImaginaSmartFragment Hilt field injection. Attaching wraps the host context, creates the
 * FragmentComponentManager on demand and injects the fragment once through
 * ImaginaSmartFragmentInjector. getContext, the cloned layout inflater and the default view model
 * factory all use this same component, and each path that reads the wrapper first calls
 * injectIfNeeded.
 */
package app.fan.imagina

import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.Preconditions
import dagger.hilt.internal.GeneratedComponentManager
import android.content.ContextWrapper
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager

/** Hilt base class that injects [ImaginaSmartFragment] from its fragment component. */
abstract class HiltSmartTabFragmentBase : BaseFragment(), GeneratedComponentManager<Any> {
    /**
     * Volatile so the unlocked null check in generatedComponent() sees a manager created on another thread.
     */
    @Volatile
    var mComponentManager: FragmentComponentManager? = null
    val mComponentManagerLock = Any()

    /**
     * Set by the first injectIfNeeded call and never cleared in this class, so it remains tied to
     * the first host activity.
     */
    var componentContext: ContextWrapper? = null
    /**
     * When true, getContext still returns the wrapper after the host context has become null.
     */
    var disableGetContextFix = false
    /**
     * Lets only the first of the two onAttach overloads inject for a given attach.
     */
    var injected = false
    final override fun getContext(): Context? {
        // Detached and with the fix active, the method returns null like a plain fragment.
        return if (super.getContext() == null && !disableGetContextFix) {
            null
        } else {
            injectIfNeeded()
            componentContext
        }
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Passes when no wrapper exists yet, or when the wrapper's activity is the same instance
        // that is attaching now.
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(
                this.componentContext!!,
            ) === activity,
            "onAttach called multiple times with different Context! " +
                "Hilt Fragments should not be retained.",
        )
        injectIfNeeded()
        if (!injected) {
            // The flag is raised before inject. Class.cast throws ClassCastException if the
            // subclass is not ImaginaSmartFragment.
            injected = true
            (generatedComponent() as ImaginaSmartFragmentInjector).inject(
                ImaginaSmartFragment::class.java.cast(
                    this,
                ),
            )
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        injectIfNeeded()
        if (!injected) {
            injected = true
            (generatedComponent() as ImaginaSmartFragmentInjector).inject(
                ImaginaSmartFragment::class.java.cast(
                    this,
                ),
            )
        }
    }

    // Views inflated through this inflater see the fragment's component context.
    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                inflater,
                this,
            ),
        )
    }

    final override fun generatedComponent(): Any {
        // Only callers that read null lock. The repeated check inside keeps a waiting thread from
        // replacing the manager another thread has just built.
        if (mComponentManager == null) {
            synchronized(mComponentManagerLock) {
                if (mComponentManager == null) {
                    mComponentManager = FragmentComponentManager(this)
                }
            }
        }
        return mComponentManager!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory,
        )
    }

    // Wraps the host context once, bound to this fragment.
    fun injectIfNeeded() {
        // Once the wrapper exists this returns immediately, so getContext and both onAttach
        // overloads can all call it.
        if (componentContext == null) {
            componentContext =
                FragmentComponentManager.createContextWrapper(
                    super.getContext(),
                    this,
                )
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(
                super.getContext(),
            )
        }
    }
}
