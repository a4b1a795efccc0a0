/*
 * Connects SubmitRequestFragment to Hilt; the fragment must extend this class since `this` is cast
 * to it. Attaching prepares a context wrapper, then calls onSubmitRequest on the component once
 * per instance. The component is held by a FragmentComponentManager built on first use. Context,
 * inflater and ViewModel factory lookups pass through Hilt wrappers.
 */
package app.support.actions

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.support.SubmitRequestFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

abstract class SubmitRequestHiltBase : BaseFragment, dagger.hilt.internal.GeneratedComponentManager<Any> {
  /**
   * Volatile so the unlocked null check in generatedComponent() sees a manager another thread
   * published.
   */
  @Volatile
  var componentManager: FragmentComponentManager? = null

  /**
   * Monitor for building componentManager, so concurrent generatedComponent calls end up sharing
   * one manager.
   */
  val componentLock: Any = Any()

  var injected: Boolean = false

  /**
   * Built once by initContextWrapper over the host's context and kept for the lifetime of the
   * instance.
   */
  var contextWrapper: FragmentContextWrapper? = null

  var contextInjected: Boolean = false

  public constructor() : super()

  final override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    // A repeated attach must come from the activity the cached wrapper already points at;
    // otherwise this throws with the message below.
    dagger.hilt.internal.Preconditions.checkState(this.contextWrapper == null ||
        FragmentComponentManager.findActivity(this.contextWrapper) === activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
    initContextWrapper()
    // Whichever onAttach overload runs first sets the flag, so onSubmitRequest is not called
    // twice.
    if (!injected) {
      injected = true
      (this.generatedComponent() as SubmitRequestCallback).onSubmitRequest(this as
          SubmitRequestFragment)
    }
  }

  final override fun onAttach(context: Context) {
    super.onAttach(context)
    initContextWrapper()
    if (!injected) {
      injected = true
      (this.generatedComponent() as SubmitRequestCallback).onSubmitRequest(this as
          SubmitRequestFragment)
    }
  }

  public final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val localInflater: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
    return localInflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(localInflater, this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper))
  }

  public final override fun getContext(): Context? {
    // Null is returned only when there is no host context and contextInjected is false; otherwise
    // the wrapper is built if needed and returned.
    if (super.getContext() == null && !contextInjected) {
      return null
    }
    initContextWrapper()
    return contextWrapper
  }

  public final override fun generatedComponent(): Any {
    if (componentManager == null) {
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
