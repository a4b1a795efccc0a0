package app.fan.bldc

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.android.internal.managers.f_2

abstract class HiltBaseFragment : BaseFragment(), wg.b {
    private var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null

    private var disableGetContext = false

    /**
     * Volatile is needed for the double-checked locking in f(). Without it, another thread could
     * see the field before it is fully set.
     */
    @Volatile
    private var componentManager: f_2? = null

    private val componentManagerLock = Any()

    private var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapperActivity = contextWrapper?.let { f_2.b(it) }
        // The context wrapper is created once, so a second attach must be to the same activity.
        kotlin.jvm.internal.y_2.u(contextWrapper == null || wrapperActivity === activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        initContextWrapper()
        injectOnce()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        injectOnce()
    }

    /**
     * Views inflated by this fragment receive the wrapper context instead of the bare activity
     * context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(
            ViewComponentManager.FragmentContextWrapper(inflater, this)
        )
    }

    override fun f(): Any? {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) componentManager =
                    f_2(this)
            }
        }
        // If the field was null, it was assigned under the lock above before this line runs.
        return componentManager!!.f()
    }

    /**
     * Both onAttach overloads call this. The flag limits injection to a single run per instance.
     */
    protected open fun injectOnce() {
        if (!injected) {
            injected = true
            (f() as BldcSmartSettingsFragment).inject(this as BldcSmartFragment);
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return tg.a_2.b(
            this,
            super.getDefaultViewModelProviderFactory()
        )
    }

    override fun getContext(): Context? {
        // Returns null while detached, unless disableGetContext was set. Otherwise it returns the
        // wrapper, creating it if needed.
        return if (super.getContext() == null && !disableGetContext) null else {
            initContextWrapper()
            contextWrapper
        }
    }

    private fun initContextWrapper() {
        // Only the first call builds the wrapper. Later calls reuse it, together with the
        // disableGetContext value computed at that time.
        if (contextWrapper == null) {
            contextWrapper = ViewComponentManager.FragmentContextWrapper(super.getContext(), this)
            disableGetContext =
                rg.a_2.a(super.getContext())
        }
    }


}
