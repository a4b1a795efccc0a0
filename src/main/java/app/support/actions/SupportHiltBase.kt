/*
 * Gives SupportFragment its Hilt injection; SupportFragment must extend this class because `this`
 * is cast to it. On attach, a context wrapper is prepared and the fragment goes once to
 * onSupportFragment on the component. The component's manager is created on first request.
 * getContext, the inflater and the ViewModel factory then resolve through Hilt wrappers.
 */
package app.support.actions

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.support.SupportFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

abstract class SupportHiltBase : BaseFragment, dagger.hilt.internal.GeneratedComponentManager<Any> {
  @Volatile
  var componentManager: FragmentComponentManager? = null

  val componentLock: Any = Any()

  /**
   * Once true it stays true, limiting onSupportFragment to a single call per instance, whichever
   * onAttach overload runs.
   */
  var injected: Boolean = false

  var contextWrapper: FragmentContextWrapper? = null

  var contextInjected: Boolean = false

  public constructor() : super()

  final override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    // Throws if the fragment is attached again to an activity other than the one its kept wrapper
    // belongs to.
    dagger.hilt.internal.Preconditions.checkState(this.contextWrapper == null ||
        FragmentComponentManager.findActivity(this.contextWrapper) === activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
    initContextWrapper()
    if (!injected) {
      injected = true
      (this.generatedComponent() as SupportFragmentCallback).onSupportFragment(this as
          SupportFragment)
    }
  }

  final override fun onAttach(context: Context) {
    super.onAttach(context)
    initContextWrapper()
    if (!injected) {
      injected = true
      (this.generatedComponent() as SupportFragmentCallback).onSupportFragment(this as
          SupportFragment)
    }
  }

  public final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val localInflater: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
    // Each call wraps the inflater's context afresh rather than reusing contextWrapper, giving
    // inflated views a Hilt-aware context.
    return localInflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(localInflater, this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper))
  }

  public final override fun getContext(): Context? {
    // Without a host this yields null, unless the flag check had set contextInjected; then the
    // kept wrapper is returned.
    if (super.getContext() == null && !contextInjected) {
      return null
    }
    initContextWrapper()
    return contextWrapper
  }

  public final override fun generatedComponent(): Any {
    if (componentManager == null) {
      // The unlocked outer test avoids the lock after creation; the inner test under the lock
      // stops a duplicate manager.
      synchronized(componentLock) {
        if (componentManager == null) {
          componentManager = FragmentComponentManager(this)
        }
      }
    }
    return componentManager!!.generatedComponent()
  }

  fun initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper)
      contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
    }
  }

  public final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
    get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
