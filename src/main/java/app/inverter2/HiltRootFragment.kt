/*
 * Attaches Hilt to fragments built on BaseFragment. Each onAttach wraps the host context and
 * requests one injection through RootFragmentComponent. getContext and onGetLayoutInflater return
 * wrapped contexts, so views and lookups see the fragment's component, and ViewModels are created
 * through Hilt's fragment factory.
 */
package app.inverter2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * Builds its component lazily and injects once as InverterSmartFragment, so the cast fails
 * for any other subclass.
 */
abstract class HiltRootFragment : BaseFragment, GeneratedComponentManager<Any> {
  /**
   * Volatile so the unlocked null check in generatedComponent sees a manager written by another
   * thread.
   */
  @Volatile
  private var componentManager: FragmentComponentManager? = null

  private val componentLock: kotlin.Any = Any()

  /**
   * Shared by both onAttach overloads, so injection happens at most once per instance.
   */
  private var injected: Boolean = false

  protected constructor() : super()

  public override fun onAttach(context: Context) {
    super.onAttach(context)
    // The wrapper is built before injection here. Repeated attaches reuse the wrapper already
    // cached.
    ensureContextWrapper()
    injectIfNeeded()
  }

  @Deprecated("Deprecated in Java")
  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    val contextWrapper = contextWrapper
    // A wrapper created for an earlier host must belong to this same activity
    dagger.hilt.internal.Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
    )
    ensureContextWrapper()
    injectIfNeeded()
  }

  override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    // A new wrapper is made around the inflater's context on every call; getContext instead reuses
    // its cached one.
    val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
    return layoutInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(layoutInflater, this)
        )
  }

  final override fun generatedComponent(): Any {
    // Only the first caller past the lock creates the FragmentComponentManager; later calls reuse it.
    if (componentManager == null) {
      synchronized(componentLock) {
        if (componentManager == null) {
          componentManager = FragmentComponentManager(this)
        }
      }
    }
    return componentManager!!.generatedComponent()
  }

  open fun injectIfNeeded() {
    if (!injected) {
      // Set before inject, so an exception thrown by inject is not retried on a later attach.
      injected = true
      (generatedComponent() as RootFragmentComponent).inject(this as InverterSmartFragment)
    }
  }

  /**
   * Hands the superclass factory to Hilt, which creates ViewModels requested through this
   * fragment.
   */
  final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
    get() = DefaultViewModelFactories.getFragmentFactory(
        this, super.defaultViewModelProviderFactory
    )

  private var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null

  /**
   * Taken from super.getContext() when the wrapper is first built. When true, getContext keeps
   * returning the wrapper after the host context is gone.
   */
  private var hasParentContext: Boolean = false

  // Hands out the wrapped context instead of the host's own context
  public override fun getContext(): Context? {
    // Null is returned only if there is no host context and hasParentContext is false. In every
    // other case the cached wrapper is returned, built first if needed.
    return if (super.getContext() == null && !hasParentContext) {
      null
    } else {
      ensureContextWrapper()
      contextWrapper
    }
  }

  private fun ensureContextWrapper() {
    if (contextWrapper == null) {
      // Runs only once, since contextWrapper stays set afterwards. The cast requires the returned
      // wrapper to be a FragmentContextWrapper.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper
      hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
    }
  }
}
