/*
 * Hilt injection base for SignupFragment. Attaching creates a single FragmentContextWrapper around
 * the base context and then injects once through SignupFragment_GeneratedInjector. getContext
 * hands out that cached wrapper. onGetLayoutInflater instead clones each inflater with a wrapper
 * made for that call. The wrapper, the getContext flag and the injected flag are written once and
 * never cleared.
 */
package signup

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.login.BaseFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import com.lorriro.smart.view.signup.SignupFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

abstract class SignupFragmentBase : BaseFragment() {
    /**
     * Throws IllegalStateException through check if a wrapper from earlier exists and its activity
     * is not the one being attached. The wrapper is never reset, so a reused instance would trip
     * this.
     */
    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = componentContextWrapper
        check(
            contextWrapper == null ||
                FragmentComponentManager.findActivity(contextWrapper) === activity
        ) {
            (
                "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
                )
        }
        initComponentManager()
        inject()
    }

    /**
     * No activity check here. If both overloads run for one attach, the injected flag keeps
     * injection to one pass.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentManager()
        inject()
    }

    final override fun getContext(): Context? {
        // This yields null when detached, unless FragmentGetContextFix disabled that. Otherwise it
        // yields the single wrapper.
        return if (super.getContext() == null && !disableGetContext) {
            null
        } else {
            initComponentManager()
            componentContextWrapper
        }
    }

    /**
     * Unlike getContext, every call makes a fresh wrapper for the inflater it clones, so inflated
     * views get a wrapped context.
     */
    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this) as ViewComponentManager.FragmentContextWrapper))
    }

    /**
     * Does nothing once the wrapper exists. The FragmentGetContextFix flag is captured from the
     * unwrapped context at the same time.
     */
    private fun initComponentManager() {
        if (componentContextWrapper == null) {
            componentContextWrapper = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(
                super.getContext(),
                this
            ) as ViewComponentManager.FragmentContextWrapper)
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * The flag flips before the injector call, so a throwing injection is not retried on the next
     * attach.
     */
    final override fun inject() {
        if (!injected) {
            injected = true
            // The generated component implements the injector interface.
            (generatedComponent() as SignupFragment_GeneratedInjector)
                .injectSignupFragment(this as SignupFragment)
        }
    }

    // Wrapped context handed out by getContext(), created once.
    private var componentContextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    /**
     * False until initComponentManager runs, so getContext returns null before then whenever the
     * base context is null.
     */
    private var disableGetContext = false
    private var injected = false
}
