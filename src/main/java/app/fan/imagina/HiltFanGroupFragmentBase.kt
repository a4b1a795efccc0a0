package app.fan.imagina

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

/** Hilt base class that injects [ImaginaFanGroupFragment] from its fragment component. */
abstract class HiltFanGroupFragmentBase : BaseFragment(), wg.b {
    /**
     * Volatile so the unlocked null check in f() sees a manager that another thread has published.
     */
    @Volatile
    var mComponentManager: FragmentComponentManager? = null
    /**
     * Guards creation of mComponentManager, so at most one manager is built.
     */
    val mComponentManagerLock = Any()

    var componentContext: ViewComponentManager.FragmentContextWrapper? = null
    /**
     * Set once from the host context in injectIfNeeded. While false, getContext returns null after
     * the host context is gone.
     */
    var disableGetContextFix = false
    /**
     * Both onAttach overloads can run for one attach, so this flag makes inject run once.
     */
    var injected = false
    final override fun getContext(): Context? {
        // With no host context and no override flag, callers get null instead of the cached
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
        // A non-null componentContext means an earlier attach, and its activity must be this
        // activity.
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
            (f() as FragomponentImpl).inject(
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
            (f() as FragomponentImpl).inject(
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
            ViewComponentManager.FragmentContextWrapper(
                inflater,
                this,
            ),
        )
    }

    /**
     * Double-checked locking: the manager is created once, and later calls skip the lock.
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
            // Evaluated only when the wrapper is first built, so a later host context never
            // changes it.
            disableGetContextFix = rg.a_2.a(
                super.getContext(),
            )
        }
    }
}
