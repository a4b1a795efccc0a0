/*
 * Hilt injection plumbing for the email login fragment: either onAttach overload builds a fragment
 * context wrapper and then injects through LoginFragmentComponent. The wrapper and two flags are
 * shared state. emailContextWrapper is created once and reused by getContext and the attach check.
 * emailWrapperInjected lets getContext hand out the wrapper before a base context exists, and
 * emailFragmentInjected limits injection to one run. Each layout inflater is cloned into a fresh
 * wrapper so that views inflated by the fragment get a context tied to it.
 */
package app.login

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.lorriro.smart.view.login.EmailLoginFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix

abstract class HiltFragmentInjectable : BaseFragment() {
    var emailContextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    var emailWrapperInjected = false

    var emailFragmentInjected = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val fragmentContextWrapper = emailContextWrapper
        // Throws if a wrapper already exists for a different activity, so a fragment that is
        // attached to a second host is rejected.
        dagger.hilt.internal.Preconditions.checkState(
            fragmentContextWrapper == null || FragmentComponentManager.findActivity(fragmentContextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        inject()
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        inject()
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(
            (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this) as ViewComponentManager.FragmentContextWrapper)
        )
    }

    final override fun getContext(): Context? {
        // Before attach this is null unless FragmentGetContextFix.isFragmentGetContextFixDisabled set
        // emailWrapperInjected; otherwise the wrapper is built on demand.
        return if (super.getContext() == null && !emailWrapperInjected) {
            null
        } else {
            initContextWrapper()
            emailContextWrapper
        }
    }

    private fun initContextWrapper() {
        if (emailContextWrapper == null) {
            emailContextWrapper = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper)
            // The flag is read once, at the same moment the wrapper is created.
            emailWrapperInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun inject() {
        if (!emailFragmentInjected) {
            emailFragmentInjected = true
            // Injection requires this object to be an EmailLoginFragment and the component to be a
            // LoginFragmentComponent; the casts throw otherwise.
            val component = generatedComponent() as LoginFragmentComponent
            component.injectEmailLoginFragment(this as EmailLoginFragment)
        }
    }
}
