/*
 * Gives ImaginaMoodLightFragment Hilt field injection. On attach it wraps the host context,
 * creates the FragmentComponentManager lazily and injects the fragment once through
 * ImaginaMoodLightFragmentInjector. getContext, the cloned layout inflater and the default view
 * model factory all draw on that component, so the wrapper must be built by injectIfNeeded before
 * any of them read it.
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
import com.lorriro.smart.view.fan.imagina.ImaginaMoodLightFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager

/** Hilt base class that injects [ImaginaMoodLightFragment] from its fragment component. */
abstract class HiltMoodLightFragmentBase : BaseFragment(), GeneratedComponentManager<Any> {
    /**
     * Volatile so the unlocked check in generatedComponent() sees a manager written under the lock by another
     * thread.
     */
    @Volatile
    var mComponentManager: FragmentComponentManager? = null
    val mComponentManagerLock = Any()

    /**
     * Assigned on the first injectIfNeeded call and never reset in this class, binding it to the
     * first host activity.
     */
    var componentContext: ContextWrapper? = null
    /**
     * When true, getContext returns the wrapper even after the fragment has lost its host context.
     */
    var disableGetContextFix = false
    /**
     * Ensures only the first of the two onAttach overloads performs injection for an attach.
     */
    var injected = false
    final override fun getContext(): Context? {
        // Without a host context and with the fix in effect, null is returned just as a plain
        // fragment would return it.
        return if (super.getContext() == null && !disableGetContextFix) {
            null
        } else {
            injectIfNeeded()
            componentContext
        }
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Holds on first attach, when the wrapper is still null, or when the wrapper's activity is
        // the same object now attaching.
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(
                this.componentContext!!,
            ) === activity,
            "onAttach called multiple times with different Context! " +
                "Hilt Fragments should not be retained.",
        )
        injectIfNeeded()
        if (!injected) {
            // Marked before inject runs. Class.cast throws ClassCastException if the concrete
            // class is not ImaginaMoodLightFragment.
            injected = true
            (generatedComponent() as ImaginaMoodLightFragmentInjector).inject(
                ImaginaMoodLightFragment::class.java.cast(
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
            (generatedComponent() as ImaginaMoodLightFragmentInjector).inject(
                ImaginaMoodLightFragment::class.java.cast(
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
        // The lock is taken only while the field reads null. The second check means a thread that
        // waited on the lock keeps the manager created ahead of it.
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
        // Returns at once after the first call, so getContext and both onAttach overloads may all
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
