/*
 * Gives the phone login fragment Hilt injection. On attach it wraps the host context once in a
 * fragment context wrapper, records whether the get-context fix is disabled, then injects through
 * PhoneLoginFragmentInjector a single time. getContext and the layout inflater both hand out that
 * wrapper instead of the raw host context. The wrapper and injected flag outlive a detach, so the
 * fragment must stay tied to one activity.
 */
package app.login

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.lorriro.smart.view.login.PhoneLoginFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

abstract class BasePhoneLoginFragment : BaseFragment() {

    var componentContext: FragmentContextWrapper? = null

    var disableGetContextFix: Boolean = false

    var injected: Boolean = false

    private fun initializeComponentContext() {
        // Only the first context seen builds the wrapper and sets the flag; later calls reuse
        // both.
        if (this.componentContext == null) {
            this.componentContext = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper)
            this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    @Deprecated("Deprecated in Java")
    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = this.componentContext
        // Throws IllegalStateException when the fragment reattaches to an activity other than the
        // one behind the stored wrapper.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        initializeComponentContext()
        inject()
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper))
    }

    final override fun getContext(): Context? {
        // A null base context means the fragment is not attached, so it returns null unless the
        // fix was disabled.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return this.componentContext
    }

    final override fun inject() {
        // The flag is set before injecting, so repeated attaches inject at most once.
        if (!this.injected) {
            this.injected = true
            (this.generatedComponent() as PhoneLoginFragmentInjector).injectPhoneLoginFragment(this as PhoneLoginFragment)
        }
    }

}
