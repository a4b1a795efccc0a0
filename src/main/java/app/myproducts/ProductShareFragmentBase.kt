/*
 * Provides Hilt setup for ProductShareFragment, with every hook final. Each onAttach overload
 * first makes sure the context wrapper exists. It then injects through ProductShareComponent,
 * guarded by the injected flag, so a single attach that runs both overloads injects once.
 * generatedComponent creates the FragmentComponentManager on first use under a lock and returns
 * its component on every later call. getContext and onGetLayoutInflater hand out Hilt-wrapped
 * contexts built from the same fragment.
 */
package app.myproducts

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.lorriro.smart.view.home.myproducts.ProductShareFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

abstract class ProductShareFragmentBase : BaseFragment(), GeneratedComponentManager<Any?> {

    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    var injected: Boolean = false
    var fragmentContextWrapper: FragmentContextWrapper? = null
    var isInjectionContext: Boolean = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = fragmentContextWrapper
        // A wrapper surviving from an earlier attach must belong to the activity now passed in. A
        // mismatch throws with the message below.
        dagger.hilt.internal.Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        // Injection is inline rather than in an open method, so subclasses cannot change it. The
        // cast throws for anything but ProductShareFragment.
        if (!injected) {
            injected = true
            (generatedComponent() as ProductShareComponent).inject(this as ProductShareFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        // This guard stops the second injection when this overload and onAttach(Activity) both run
        // for the same attach.
        if (!injected) {
            injected = true
            (generatedComponent() as ProductShareComponent).inject(this as ProductShareFragment)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    final override fun generatedComponent(): Any? {
        if (componentManager == null) {
            synchronized(componentLock) {
                // Second check inside the lock stops two threads that both saw null from creating
                // separate managers.
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    final override fun getContext(): Context? {
        // Returns null once detached, unless isInjectionContext was set at first attach. After
        // that the original wrapper keeps being returned.
        if (super.getContext() == null && !isInjectionContext) return null
        initContextWrapper()
        return fragmentContextWrapper
    }

    fun initContextWrapper() {
        // Only the first call creates the wrapper and reads FragmentGetContextFix. Later calls change
        // nothing.
        if (fragmentContextWrapper == null) {
            // The !! on the next line assumes a live host context, which holds on the attach paths
            // and in getContext after its check.
            fragmentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
            isInjectionContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }
}
