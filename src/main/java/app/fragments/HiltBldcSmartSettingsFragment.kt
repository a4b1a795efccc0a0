/*
 * Connects the smart-settings fragment to Hilt. The two onAttach overloads share one path: build
 * the component context wrapper if it is missing, then call injectOnce. That call injects at most
 * once per instance, because injected is set before the component call. From then on getContext
 * answers with the wrapper, and onGetLayoutInflater wraps the inflater's context the same way so
 * inflated views reach the component.
 */
package app.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.fan.bldc.BldcSmartSettingsFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

abstract class HiltBldcSmartSettingsFragment: BldcSmartSettingsFragment() {
    private var componentContextWrapper: android.content.ContextWrapper? = null
    private var hasParentContext: Boolean = false
    private var injected: Boolean = false

    private fun initContextWrapper() {
        if (componentContextWrapper == null) {
            componentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(),this)
            // True means getContext keeps returning the wrapper even after the superclass reports
            // no context, as when the fragment is detached.
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val continuation = componentContextWrapper
        // Only the Activity overload compares against an existing wrapper; a second attach from
        // another activity stops here with IllegalStateException.
        check(continuation == null || FragmentComponentManager.findActivity(continuation) === activity) {
            return@check "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        initContextWrapper()
        injectOnce()
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        injectOnce()
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    final override fun getContext(): Context? {
        if (super.getContext() == null && !hasParentContext) {
            return null
        }
        initContextWrapper()
        return componentContextWrapper
    }

    final override fun injectOnce() {
        if (!injected) {
            injected = true
            (generatedComponent() as BldcSmartSettingsComponent).inject(this as BldcFanBaseFragment)
        }
    }
}
