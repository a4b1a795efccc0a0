/*
 * Brings Hilt injection to the scheduler fragment. On attach, initContextWrapper creates the
 * component context wrapper if none exists. injectOnce then injects this fragment through the
 * component, setting injected first so that a repeat attach skips it. getContext returns the
 * wrapper instead of the raw host context, and the layout inflater is cloned around a new wrapper
 * for view inflation.
 */
package app.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.fan.bldc.BldcSchedulerFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

abstract class HiltBldcSchedulerFragment: BldcSchedulerFragment() {
    private var injected: Boolean = false
    private var hasParentContext: Boolean = false
    private var componentContextWrapper: android.content.ContextWrapper? = null

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val continuation = componentContextWrapper
        check(continuation == null || FragmentComponentManager.findActivity(continuation) === activity) {
            return@check "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        initContextWrapper()
        injectOnce()
    }

    final override fun onAttach(activity: Context) {
        super.onAttach(activity)
        initContextWrapper()
        injectOnce()
    }

    private fun initContextWrapper() {
        if (componentContextWrapper == null) {
            // Built from the context the superclass holds at this moment; the null check means a
            // later, different context never replaces it.
            componentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(),this)
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun injectOnce() {
        if (!injected) {
            injected = true
            (generatedComponent() as DemoBldcFanSchedulerComponent).inject(this as DemoBldcFanSchedulerFragment)
        }
    }

    final override fun getContext(): Context? {
        // Returns null only while the superclass has no context and hasParentContext is false,
        // which is also its value before any wrapper is built.
        if (super.getContext() == null && !hasParentContext) {
            return null
        }
        initContextWrapper()
        return componentContextWrapper
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }
}
