package profile

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.base.BaseFragment
import com.lorriro.smart.view.home.profile.ProfileFragment
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.android.internal.managers.f_2

/**
 * Hilt-generated base class of [ProfileFragment].
 */
abstract class ProfileFragmentBase: BaseFragment(), wg.b<Any?>{

    // ContextWrapper for this fragment.
    var componentContext: FragmentContextWrapper? = null

    var contextInjected = false

    // The lazily-created component manager.
    @Volatile
    var componentManager: f_2? = null

    // Lock used to guard access to componentManager.
    val componentLock = Any()

    var injected = false

    /**
     * Fails with the given message if the fragment is attached again with a different context. A
     * retained fragment would keep a wrapper and injected fields tied to the old one.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapperActivity = componentContext
        kotlin.jvm.internal.y_2.u(wrapperActivity == null || f_2.b(wrapperActivity) === activity,
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained.")
        ensureContextWrapper()
        // Both onAttach overloads can run for one attach, so this flag keeps injection to a single
        // call per instance.
        if (!injected) {
            injected = true
            (f() as ProfileInjector).injectProfileFragment(this as ProfileFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (f() as ProfileInjector).injectProfileFragment(this as ProfileFragment)
        }
    }

    /**
     * Clones the inflater with a wrapper around it and this fragment, so views inflated here get
     * the fragment's context wrapper.
     */
    override fun O(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.O(savedInstanceState)
        val inflater = layoutInflater.cloneInContext(
            FragmentContextWrapper(layoutInflater, this))
        return inflater
    }

    override fun f(): Any? {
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
     * Returns null before attach unless contextInjected is set. Otherwise the wrapper is built on
     * demand and returned.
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
     * The wrapper is created once per fragment instance, and later calls keep the first one.
     */
    fun ensureContextWrapper() {
        if (componentContext == null) {
            componentContext = FragmentContextWrapper(super.n(), this)
            contextInjected = rg.a_2.a(super.n())
        }
    }


}
