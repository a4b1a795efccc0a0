/*
 * Base class that runs Hilt field injection for a products-list fragment. Both onAttach overloads
 * build one context wrapper over the host context and then call inject, which fetches the
 * component that generatedComponent creates lazily. getContext and onGetLayoutInflater hand out
 * wrapper contexts instead of the raw host context.
 */
package app.myproducts

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.myproducts.MyProductsFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

abstract class MyProductsFragmentBase() : BaseFragment(), GeneratedComponentManager<Any> {
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = this.fragmentContextWrapper
        // Throws if a wrapper from an earlier attach belongs to a different activity, as when a
        // retained instance is attached to a new host.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        this.initContextWrapper()
        // Both overloads reach inject, and the injected flag makes every call after the first a
        // no-op.
        this.inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.initContextWrapper()
        this.inject()
    }

    override fun onGetLayoutInflater(bundle: Bundle?): LayoutInflater {
        val inflater: LayoutInflater = super.onGetLayoutInflater(bundle)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the inner check stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized(this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = FragmentComponentManager(this)
                }
            }
        }
        return this.componentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Hilt's fragment factory wraps the default one, so view models can be obtained through
        // Hilt.
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getContext(): Context? {
        // Before attach the base context is null and the flag is false, so null is returned rather
        // than a wrapper built over a null context.
        if (super.getContext() == null && !contextWrapperInjected) {
            return null
        }
        initContextWrapper()
        return this.fragmentContextWrapper
    }

    var fragmentContextWrapper: FragmentContextWrapper? = null

    var contextWrapperInjected: Boolean = false

    @Volatile
    var componentManager: FragmentComponentManager? = null

    val componentManagerLock: Any
    var injected: Boolean

    fun initContextWrapper() {
        if (this.fragmentContextWrapper == null) {
            val mBase: Context? = super.getContext()
            this.fragmentContextWrapper = FragmentComponentManager.createContextWrapper(mBase, this) as FragmentContextWrapper
            // True when the get-context fix flag is disabled; getContext then keeps returning the
            // wrapper after the base context becomes null.
            this.contextWrapperInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    init {
        this.injected = false
        this.componentManagerLock = Any()
    }

    open fun inject() {
        if (!this.injected) {
            // Set before injecting so a repeated call does nothing; the subclass must be a
            // MyProductsFragment or the cast throws.
            this.injected = true
            (generatedComponent() as MyProductsFragmentComponent).injectMyProductsFragment(this as MyProductsFragment)
        }
    }
}
