/*
 * Adds Hilt injection to a HeaterDashboardFragment for its DemoHeaterDashboardFragment subclass.
 * Each attach overload builds the context wrapper first and then calls injectOnce(), which casts
 * generatedComponent() to DemoHeaterDashboardFragmentInjector and injects this fragment at most
 * once. getContext() and the cloned layout inflater both return that wrapper, so code in this
 * fragment sees a context tied to its component.
 */
package app.heater.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.lorriro.smart.demo.dashboard.heater.DemoHeaterDashboardFragment
import com.lorriro.smart.view.heater.iris.HeaterDashboardFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

/**
 * Hilt base class that injects [DemoHeaterDashboardFragment].
 */
abstract class HiltHeaterDashboardFragment() : HeaterDashboardFragment() {
    var componentContextWrapper: android.content.ContextWrapper? = null
    var isCustomContext = false

    private fun initContextWrapper() {
        if (componentContextWrapper == null) {
            componentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // Runs only while the wrapper is null, so the first call must happen with the fragment
            // attached, when super.getContext() is non-null.
            isCustomContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContextWrapper
        // Fails when the stored wrapper belongs to a different activity from the one now
        // attaching.
        dagger.hilt.internal.Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        injectOnce()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        injectOnce()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                layoutInflater,
                this
            )
        )
    }

    override fun getContext(): Context? {
        // Returns null after detach unless the flag left isCustomContext true, in which case the
        // earlier wrapper is still returned.
        return if (super.getContext() == null && !isCustomContext) {
            null
        } else {
            initContextWrapper()
            componentContextWrapper
        }
    }

    override fun injectOnce() {
        // The flag is raised before injecting and is never cleared here, so the cast to the
        // subclass and the injection happen only on the first attach.
        if (!injected) {
            injected = true
            (generatedComponent() as DemoHeaterDashboardFragmentInjector).inject(
                this as DemoHeaterDashboardFragment
            )
        }
    }

    var injected = false

}
