package app.fan.imagina

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.fan.imagina.ImaginaMoodLightFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

/** Hilt base class that injects [ImaginaMoodLightFragment] from its fragment component. */
abstract class HiltMoodLightFragmentBase : BaseFragment(), wg.b {
    /**
     * Volatile so the unlocked check in f() sees a manager written under the lock by another
     * thread.
     */
    @Volatile
    var mComponentManager: FragmentComponentManager? = null
    /**
     * Guards creation of mComponentManager, so at most one manager is built.
     */
    val mComponentManagerLock = Any()

    var componentContext: ViewComponentManager.FragmentContextWrapper? = null
    /**
     * Set once from the host context in injectIfNeeded. While false, getContext returns null once
     * the host context is null.
     */
    var disableGetContextFix = false
    /**
     * Both onAttach overloads may run for one attach, and this flag stops a second inject.
     */
    var injected = false
    final override fun getContext(): Context? {
        // With no host context and no override flag, this returns null instead of the cached
        // wrapper.
        return if (super.getContext() == null && !disableGetContextFix) {
            null
        } else {
            injectIfNeeded()
            componentContext
        }
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A non-null componentContext means an earlier attach, and its activity must match this
        // one.
        kotlin.jvm.internal.y_2.u(
            componentContext == null || FragmentComponentManager.findActivity(
                this.componentContext!!,
            ) === activity,
            "onAttach called multiple times with different Context! " +
                "Hilt Fragments should not be retained.",
        )
        injectIfNeeded()
        if (!injected) {
            injected = true
            (f() as PlugschedulertabfragmentComponentImpl).inject(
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
            (f() as PlugschedulertabfragmentComponentImpl).inject(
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
            ViewComponentManager.FragmentContextWrapper(
                inflater,
                this,
            ),
        )
    }

    /**
     * Double-checked locking: the manager is created once, and later calls return without locking.
     */
    final override fun f(): Any {
        if (mComponentManager == null) {
            synchronized(mComponentManagerLock) {
                if (mComponentManager == null) {
                    mComponentManager = FragmentComponentManager(this)
                }
            }
        }
        return mComponentManager!!.generatedComponent()
    }

    final override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return tg.a_2.b(
            this,
            super.getDefaultViewModelProviderFactory(),
        )
    }

    // Wraps the host context once, bound to this fragment.
    fun injectIfNeeded() {
        if (componentContext == null) {
            componentContext =
                ViewComponentManager.FragmentContextWrapper(
                    super.getContext(),
                    this,
                )
            // Computed only when the wrapper is first made, so it is never refreshed on a later
            // attach.
            disableGetContextFix = rg.a_2.a(
                super.getContext(),
            )
        }
    }
}
