/*
 * Gives ImaginaFanGroupFragment Hilt field injection. Attaching wraps the host context, creates
 * the FragmentComponentManager on first use and injects the fragment once via
 * ImaginaFanGroupFragmentInjector. The wrapped context, the cloned layout inflater and the view
 * model factory all resolve from that one component, and every path that reads the wrapper runs
 * injectIfNeeded first.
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
import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager

/** Hilt base class that injects [ImaginaFanGroupFragment] from its fragment component. */
abstract class HiltFanGroupFragmentBase : BaseFragment(), GeneratedComponentManager<Any> {
    /**
     * Volatile so the unlocked null check in generatedComponent() sees a manager that another thread has published.
     */
    @Volatile
    var mComponentManager: FragmentComponentManager? = null
    val mComponentManagerLock = Any()

    /**
     * Set by the first injectIfNeeded call and not cleared in this class, so it keeps pointing at
     * the first host activity.
     */
    var componentContext: ContextWrapper? = null
    /**
     * If true, getContext keeps returning the wrapper even once the host context is null.
     */
    var disableGetContextFix = false
    /**
     * Stops a second inject when both onAttach overloads run for the same attach.
     */
    var injected = false
    final override fun getContext(): Context? {
        // With no host context and the fix active, null is returned as for an ordinary fragment.
        return if (super.getContext() == null && !disableGetContextFix) {
            null
        } else {
            injectIfNeeded()
            componentContext
        }
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Succeeds when no wrapper exists yet or when the wrapper resolves to this very activity
        // instance, and throws otherwise.
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(
                this.componentContext!!,
            ) === activity,
            "onAttach called multiple times with different Context! " +
                "Hilt Fragments should not be retained.",
        )
        injectIfNeeded()
        if (!injected) {
            // The flag flips before inject. Class.cast throws ClassCastException if this base is
            // extended by something other than ImaginaFanGroupFragment.
            injected = true
            (generatedComponent() as ImaginaFanGroupFragmentInjector).inject(
                ImaginaFanGroupFragment::class.java.cast(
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
            (generatedComponent() as ImaginaFanGroupFragmentInjector).inject(
                ImaginaFanGroupFragment::class.java.cast(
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
        // Only callers that still see null take the lock. The inner check keeps a thread that
        // waited on the lock from overwriting the manager another thread just made.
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
        // Later calls return immediately, which lets getContext and both onAttach overloads each
        // call it.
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
