/*
 * Wires an analytics fragment base into Hilt. Both onAttach overloads call initContextWrapper,
 * which builds the component context wrapper only the first time, and then call inject, which runs
 * the component's inject only once because of the injected flag. getContext hands back that
 * wrapper in place of the host context. onGetLayoutInflater clones the inflater around a fresh
 * wrapper, so inflated views see the same component. The Activity overload also checks that a
 * repeat attach comes from the same activity as the first.
 */
package app.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.fan.bldc.BldcAnalyticsFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

abstract class HiltBaseFragment: BldcAnalyticsFragment() {
    /**
     * Set once by initContextWrapper and never reset, so every later getContext call returns this
     * same object.
     */
    private var componentContextWrapper: android.content.ContextWrapper? = null
    private var hasParentContext: Boolean = false
    private var injected: Boolean = false

    private fun initContextWrapper() {
        if (componentContextWrapper == null) {
            componentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(),this)
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val continuation = componentContextWrapper
        // Throws IllegalStateException when a wrapper from an earlier attach belongs to a
        // different activity than the one attaching now.
        check(continuation == null || FragmentComponentManager.findActivity(continuation) === activity) {
            return@check "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        initContextWrapper()
        inject()
    }

    final override fun onAttach(activity: Context) {
        super.onAttach(activity)
        initContextWrapper()
        inject()
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(layoutInflater, this)
        )
    }

    final override fun getContext(): Context? {
        if (super.getContext() == null && !hasParentContext) {
            return null
        }
        initContextWrapper()
        return componentContextWrapper
    }

    final override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as DemoBldcFanAnalyticsComponent).inject(this as DemoBldcFanAnalyticsFragment)
        }
    }
}
