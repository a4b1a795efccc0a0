/*
 * Gives a bottom sheet Hilt-style field injection. It wraps the fragment's context and layout
 * inflater in Hilt's fragment context wrapper, builds the component manager lazily, and injects
 * once on first attach. It also routes view model creation through Hilt's default factories.
 * Subclasses must be StabilizerResetRemoteFragment, because injection casts this to that type.
 */
package app.stabilizer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

/** HiltBottomSheetFragment-like flow. */
abstract class HiltBottomSheetFragment3 : BottomSheetDialogFragment(),
  GeneratedComponentManager<Any> {
  private val componentLock: Any = Any()

  private var injected: Boolean = false

  /**
   * Volatile so that the double-checked creation in generatedComponent publishes the manager to
   * other threads.
   */
  @Volatile
  private var componentManager: FragmentComponentManager? = null

  private var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null

  /**
   * When this is true, getContext keeps returning the wrapper even after the base context is gone.
   */
  private var contextInjected: Boolean = false

  /** Get the [LayoutInflater] to be used to create the root view. */
  public override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater,
        this))
  }

  @Deprecated(message = "Deprecated in Java")
  public override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    val contextWrapper = contextWrapper
    // Reattaching with a different activity throws IllegalArgumentException, since the existing
    // wrapper is bound to the first activity.
    require(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper)
        === activity) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
    initContextWrapper()
    // Both onAttach overloads share this flag, which limits injection to the first attach.
    if (!injected) {
      injected = true
      (generatedComponent() as ItemSettingsInjector).inject(this as StabilizerResetRemoteFragment)
    }
  }

  public override fun onAttach(context: Context) {
    super.onAttach(context)
    initContextWrapper()
    if (!injected) {
      injected = true
      (generatedComponent() as ItemSettingsInjector).inject(this as StabilizerResetRemoteFragment)
    }
  }

  public override fun generatedComponent(): Any {
    if (componentManager == null) {
      synchronized(componentLock) {
        // The check is repeated inside the lock so that two threads cannot each create a manager.
        if (componentManager == null) {
          componentManager = FragmentComponentManager(this)
        }
      }
    }
    return componentManager!!.generatedComponent()
  }

  override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

  public override fun getContext(): Context? {
    // Before attach, or after detach when the fix is enabled, this returns null, as a plain
    // fragment would.
    if (super.getContext() == null && !contextInjected) {
      return null
    }
    initContextWrapper()
    return contextWrapper
  }

  @Suppress("DEPRECATION")
  private fun initContextWrapper() {
    // The wrapper is built once and reused for the fragment's lifetime.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
    }
  }
}
