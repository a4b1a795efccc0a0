/*
 * Hand-written Hilt base for ImaginaFanFragment that follows the same attach-then-inject pattern.
 * Attaching creates a context wrapper bound to this fragment and then performs a single injection
 * through a lazily created FragmentComponentManager. Contexts returned from getContext and from
 * the layout inflater are the wrapped ones, and view models are built through Hilt's fragment
 * factory. Any subclass other than ImaginaFanFragment fails the cast during onAttach.
 */
package app.fan.imagina

import android.content.ContextWrapper
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.fan.imagina.ImaginaFanFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

abstract class HiltFanFragment : BaseFragment(), GeneratedComponentManager<Any> {
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    /**
     * Flipped before the inject call, so a second onAttach, through either overload, skips
     * injection.
     */
    var injected = false
    /**
     * Holds the FragmentGetContextFix result; when true, getContext returns the wrapper even once
     * the base context is null.
     */
    var injectedFromContext = false
    /**
     * Created from the first context this fragment is attached to, then kept.
     */
    var contextWrapper: ContextWrapper? = null


    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // Fails fast if the fragment is attached again to another activity, since contextWrapper
        // still belongs to the first one.
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(
                wrapper
            )
                    === activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        if (!this.injected) {
            this.injected = true
            (generatedComponent() as FanFragmentComponent).injectFanFragment(this as ImaginaFanFragment)
        }
    }

    /**
     * Unlike the Activity overload, this one does not compare activities before injecting.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        if (!this.injected) {
            this.injected = true
            (generatedComponent() as FanFragmentComponent).injectFanFragment(this as ImaginaFanFragment)
        }
    }

    /**
     * The returned inflater works on a fragment-bound wrapper, so inflated views see this
     * fragment's component rather than only the host's.
     */
    override fun onGetLayoutInflater(bundle: Bundle?): LayoutInflater {
        val onGetLayoutInflater: LayoutInflater = super.onGetLayoutInflater(bundle)
        return onGetLayoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                onGetLayoutInflater,
                this
            )
        )
    }

    /**
     * The null test runs twice, once before the lock for speed and once inside it, so only one
     * manager is ever created.
     */
    override fun generatedComponent(): Any {
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = FragmentComponentManager(this)
                }
            }
        }
        // Safe from null here because this class never clears componentManager after creating it.
        return this.componentManager!!.generatedComponent()
    }

    /**
     * Hilt's fragment factory wraps the base one, and that decides how view models requested by
     * this fragment are built.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getContext(): Context? {
        // Yields null only when the base context is missing and the flag is false; in every other
        // case it returns the wrapper, building it first if needed.
        return if (super.getContext() == null && !this.injectedFromContext) {
            null
        } else {
            initContextWrapper()
            return this.contextWrapper
        }
    }

    fun initContextWrapper() {
        // Guarded so the wrapper and the flag are set just once, from the first context seen.
        if (this.contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            injectedFromContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}
