package profile

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.base.BaseFragment
import com.lorriro.smart.view.home.profile.ProfileSettingsFragment
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.android.internal.managers.f_2

/** Generated for [ProfileSettingsFragment]. */
abstract class ProfileSettingsFragmentBase : BaseFragment(), wg.b<Any> {
    /** ContextWrapper for this fragment. */
    var componentContext: FragmentContextWrapper? = null

    var contextInjected = false

    /** The lazily-created component manager for this fragment. */
    @Volatile var componentManager: f_2? = null

    /** Lock used to guard access to componentManager. */
    val componentLock = Any()

    var injected = false

    /**
     * Stops reuse with a different context: a wrapper that already exists must match this
     * activity, or the message is thrown.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapperActivity = componentContext
        kotlin.jvm.internal.y_2.u(
            wrapperActivity == null || f_2.b(wrapperActivity) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be" +
                " retained."
        )
        ensureContextWrapper()
        // Guards against a second injection when both onAttach overloads run for the same attach.
        if (!injected) {
            injected = true
            (f() as ProfileSettingsInjector).injectProfileSettingsFragment(this as ProfileSettingsFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (f() as ProfileSettingsInjector).injectProfileSettingsFragment(this as ProfileSettingsFragment)
        }
    }

    /**
     * Inflated views see the fragment's context wrapper instead of the plain inflater's context.
     */
    override fun O(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.O(savedInstanceState)
        return layoutInflater.cloneInContext(FragmentContextWrapper(layoutInflater, this))
    }

    override fun f(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = f_2(this)
                }
            }
        }
        return componentManager!!.f()
    }

    override fun h(): androidx.lifecycle.j0_2.b {
        return tg.a_2.b(this, super.h())
    }

    /**
     * Gives null while detached unless contextInjected was set. Otherwise it always returns the
     * single wrapper.
     */
    override fun n(): Context? {
        return if (super.n() == null && !contextInjected) {
            null
        } else {
            ensureContextWrapper()
            componentContext
        }
    }

    /**
     * Only the first call builds the wrapper and records contextInjected from the context at that
     * time.
     */
    fun ensureContextWrapper() {
        if (componentContext == null) {
            componentContext = FragmentContextWrapper(super.n(), this)
            contextInjected = rg.a_2.a(super.n())
        }
    }
}
