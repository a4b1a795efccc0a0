package app.hilt.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.android.internal.managers.f_2
import rg.FragmentContextFix
import kotlin.jvm.internal.y_2
import pump.PumpSchedulerTabFragment

abstract class HiltPumpSchedulerTabFragment : PumpSchedulerTabFragment() {
    @JvmField
    var contextWrapper: FragmentContextWrapper? = null
    @JvmField
    var contextReady = false
    @JvmField
    var injected = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Taken before initContextWrapper so the check compares against the wrapper from an
        // earlier attach, not a new one.
        val wrapper = contextWrapper
        y_2.u(
            wrapper == null || f_2.b(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        injectFragment()
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        injectFragment()
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val defaultLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return defaultLayoutInflater.cloneInContext(FragmentContextWrapper(defaultLayoutInflater, this))
    }

    final override fun getContext(): Context? {
        // While detached, no context is exposed unless the context fix is disabled.
        return if (super.getContext() == null && !contextReady) {
            null
        } else {
            initContextWrapper()
            contextWrapper
        }
    }

    private fun initContextWrapper() {
        // The first call fixes both the wrapper and contextReady; later attaches keep them.
        if (contextWrapper == null) {
            contextWrapper = FragmentContextWrapper(super.getContext(), this)
            contextReady = FragmentContextFix.isDisabled(super.getContext())
        }
    }

    final override fun injectFragment() {
        if (!injected) {
            // Set before injecting, so injection runs once even though both onAttach overloads
            // reach here, and a throw is not retried.
            injected = true
            val injector = generatedComponent() as DashboardComponent
            // Throws ClassCastException unless the concrete subclass is an InjectableFragment.
            injector.injectInjectableFragment(this as InjectableFragment)
        }
    }
}
