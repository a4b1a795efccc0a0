/*
 * Hilt base for ProductEditFragment. On attach it builds a fragment context wrapper once and
 * injects the fragment through the component, cast to ProductEditFragmentEntryPoint. getContext
 * and the layout inflater return that wrapper. The component manager is created lazily under a
 * lock, and view models use Hilt's factory around the default one.
 */
package app.productedit

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.myproducts.edit.ProductEditFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

// Hilt-generated base: retains per-instance component state for dependency injection.
abstract class ProductEditFragmentBase : BaseFragment(), GeneratedComponentManager<Any> {
    /**
     * Created by inject() through createContextWrapper and cast to FragmentContextWrapper; nothing
     * here resets it.
     */
    var contextWrapper: FragmentContextWrapper? = null
    /**
     * Decides whether getContext() still returns the wrapper after the host context is null.
     */
    var contextInjected = false
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Object()
    /**
     * Guards injectProductEditFragment so it runs at most once across both onAttach overloads.
     */
    var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // Fails with IllegalStateException if the fragment is reattached to an activity other than
        // the wrapper's.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        inject()
        if (!injected) {
            injected = true
            (generatedComponent() as ProductEditFragmentEntryPoint).injectProductEditFragment(this as ProductEditFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject()
        if (!injected) {
            injected = true
            (generatedComponent() as ProductEditFragmentEntryPoint).injectProductEditFragment(this as ProductEditFragment)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this)
        )
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the inner check stops two racing threads from each creating one.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Returns Hilt's fragment factory with the superclass factory as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    override fun getContext(): Context? {
        if (super.getContext() == null && !contextInjected) {
            return null
        }
        inject()
        return contextWrapper
    }

    fun inject() {
        // Runs only once; later calls keep the first wrapper even if the host context changes.
        if (contextWrapper == null) {
            val context = super.getContext()
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this) as FragmentContextWrapper
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}
