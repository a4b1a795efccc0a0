/*
 * Gives the schedule-creation fragment Hilt injection. A private context wrapper is created lazily
 * by initContextWrapper from whichever of onAttach or getContext runs first, and it is then reused
 * for the life of the instance. After the wrapper exists, inject runs the component's inject just
 * once, guarded by the injected flag. The inflater returned by onGetLayoutInflater is cloned
 * around its own wrapper, so views built from it carry this fragment's component.
 */
package app.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.lorriro.smart.demo.dashboard.bldcfan.DemoBldcFanCreateScheduleFragment
import com.lorriro.smart.view.fan.bldc.BldcCreateScheduleFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

abstract class HiltBldcCreateScheduleFragment: BldcCreateScheduleFragment() {
    private var injected: Boolean = false
    private var hasParentContext: Boolean = false
    private var componentContextWrapper: android.content.ContextWrapper? = null

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val continuation = componentContextWrapper
        // A fragment reattached to a new activity would still hold the old activity's wrapper, so
        // this throws IllegalStateException instead of carrying on with it.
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

    private fun initContextWrapper() {
        if (componentContextWrapper == null) {
            componentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(),this)
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as DemoBldcFanCreateScheduleComponent).inject(this as DemoBldcFanCreateScheduleFragment)
        }
    }

    final override fun getContext(): Context? {
        // Before any attach, with hasParentContext still at its default false, the fragment
        // reports no context rather than building a wrapper around null.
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
