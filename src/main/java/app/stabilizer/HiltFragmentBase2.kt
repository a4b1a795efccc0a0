package app.stabilizer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

abstract class HiltFragmentBase2 : BaseFragment(), wg.b<Any> {

    private var contextWrapper: FragmentContextWrapper? = null
    private var hasInjectedContext = false
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    private var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapperContext = contextWrapper
        check(wrapperContext == null || FragmentComponentManager.findActivity(wrapperContext) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureContextWrapper()
        injectFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        injectFragment()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentContextWrapper(inflater, this))
    }

    override fun f(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return tg.a_2.b(this, super.getDefaultViewModelProviderFactory())
    }

    override fun getContext(): Context? {
        if (super.getContext() == null && !hasInjectedContext) {
            return null
        } else {
            ensureContextWrapper()
            return contextWrapper
        }
    }

    private fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentContextWrapper(super.getContext(), this)
            hasInjectedContext = rg.a_2.a(super.getContext())
        }
    }

    private fun injectFragment() {
        if (!injected) {
            injected = true
            (f() as CreateScheduleFragmentInjector).inject(this as StabilizerCreateScheduleFragment)
        }
    }
}
