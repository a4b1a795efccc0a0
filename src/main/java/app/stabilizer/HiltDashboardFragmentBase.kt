/*
 * Hilt base for StabilizerDashboardFragment. It builds the fragment component on first use and
 * wraps the fragment's context, so that inflated views and view models resolve through Hilt. It
 * injects the fragment exactly once, on whichever onAttach overload runs first. The context
 * wrapper is created once and kept, and onAttach(Activity) checks that a reattach uses the same
 * activity as that wrapper.
 */
package app.stabilizer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.stabilizer.StabilizerDashboardFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager

abstract class HiltDashboardFragmentBase: BaseFragment(), GeneratedComponentManager<Any> {
    var fragmentContextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    private var disableGetContextFix: Boolean = false
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentManagerLock = Any()
    /**
     * Set before injecting, so a second onAttach call, or the other overload, does not inject
     * again.
     */
    var componentInjected: Boolean = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = fragmentContextWrapper
        // The wrapper is kept across attaches, so it must belong to the activity being attached; a
        // different activity fails this check with IllegalStateException.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        initContextWrapper()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The clone carries the Hilt context wrapper, so views inflated by this fragment can reach
        // its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    /**
     * Uses double-checked locking: concurrent first calls create one FragmentComponentManager, and
     * later calls skip the lock.
     */
    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Wraps the default factory so that view models obtained through this fragment can be
        // created by Hilt.
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getContext(): Context? {
        // Without the context fix, a detached fragment reports no context
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        // Otherwise the same stored wrapper is returned every time, created on first use.
        initContextWrapper()
        return fragmentContextWrapper
    }

    fun initContextWrapper() {
        if (fragmentContextWrapper == null) {
            fragmentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper
            // The flag is read once, together with the wrapper, and after that decides how
            // getContext behaves.
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    open fun inject() {
        if (!componentInjected) {
            componentInjected = true
            (generatedComponent() as StabilizerDashboardFragmentInjector)
                .inject(this as StabilizerDashboardFragment)
        }
    }
}
