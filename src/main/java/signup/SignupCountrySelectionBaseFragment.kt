/*
 * Hilt injection base for the country selection fragment. Both onAttach overloads first build a
 * single FragmentContextWrapper around the base context, then inject once through the component's
 * injector. getContext returns that cached wrapper, while onGetLayoutInflater wraps a new one
 * around each inflater it clones. The three private fields are set once and never reset, so one
 * instance keeps its wrapper and injects at most once.
 */
package signup

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.login.BaseFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import com.lorriro.smart.view.signup.SignupCountrySelectionFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

abstract class SignupCountrySelectionBaseFragment : BaseFragment() {
    /**
     * check throws IllegalStateException when a wrapper already exists and belongs to a different
     * activity. This happens if the same instance is attached again elsewhere after its wrapper
     * was kept.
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
     * This overload skips the activity check. The injected flag stops a second injection if both
     * overloads run during one attach.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentManager()
        inject()
    }

    final override fun getContext(): Context? {
        // While detached this returns null, unless FragmentGetContextFix disabled that at wrapper
        // creation. Otherwise the wrapped context is returned.
        return if (super.getContext() == null && !disableGetContext) {
            null
        } else {
            initComponentManager()
            componentContextWrapper
        }
    }

    /**
     * Each call clones the inflater with a new wrapper rather than componentContextWrapper, so
     * views inflated here see a wrapped context.
     */
    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this) as ViewComponentManager.FragmentContextWrapper))
    }

    /**
     * Only the first call does any work. The FragmentGetContextFix flag is read at that moment
     * from the unwrapped context and kept for every later getContext call.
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
     * injected is set before the injector runs, so even a failed injection is not attempted again
     * on a later attach.
     */
    final override fun inject() {
        if (!injected) {
            injected = true
            // The generated component implements the injector interface.
            (generatedComponent() as SignupCountrySelectionFragment_GeneratedInjector)
                .injectCountrySelection(this as SignupCountrySelectionFragment)
        }
    }

    // Wrapped context handed out by getContext(), created once.
    private var componentContextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    /**
     * Stays false until the wrapper is built, so until then getContext returns null whenever the
     * base context is null.
     */
    private var disableGetContext = false
    private var injected = false
}
