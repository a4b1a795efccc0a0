package app.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.fan.bldc.BldcDashboardFragment as BldcDashboardFragment2
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

abstract class HiltTutorialFragment: BldcDashboardFragment2() {
    private var injected: Boolean = false
    private var hasParentContext: Boolean = false
    private var componentContextWrapper: android.content.ContextWrapper? = null

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val continuation = componentContextWrapper
        // Attaching to a different activity fails, because the wrapper created earlier is tied to
        // the first activity.
        check(continuation == null || FragmentComponentManager.findActivity(continuation) === activity) {
            return@check "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        initContextWrapper()
        inject()
    }

    /**
     * Can follow or wrap the Activity overload within one attach, so both steps must be safe to
     * repeat.
     */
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
        // The flag is set before injecting, so injection happens once per instance.
        if (!injected) {
            injected = true
            (generatedComponent() as TutorialComponent).inject(this as TutorialFragment)
        }
    }

    final override fun getContext(): Context? {
        // Null when detached, unless the context-fix flag is disabled; then the existing wrapper
        // is returned.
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
