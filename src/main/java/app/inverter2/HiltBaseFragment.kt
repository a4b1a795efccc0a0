package app.inverter2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.component.ComponentHolder
import app.factories.ViewModelFactoryHelper
import rg.FragmentContextFix
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.android.internal.managers.f_2

/**
 * Gives the fragment a lazily built component and injects it once, whichever onAttach overload
 * runs first.
 */
abstract class Hilt_BaseFragment : BaseFragment, ComponentHolder<Any> {
  /**
   * Volatile so the unlocked null check in generatedComponent() sees a manager published by
   * another thread.
   */
  @Volatile
  private var componentManager: f_2? = null

  private val componentLock: kotlin.Any = Any()

  private var injected: Boolean = false

  protected constructor() : super()

  public override fun onAttach(context: Context) {
    super.onAttach(context)
    // The wrapper exists before injection, so getContext() already returns it if injection reads
    // it.
    ensureContextWrapper()
    injectIfNeeded()
  }

  @Deprecated("Deprecated in Java")
  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    val contextWrapper = contextWrapper
    // A wrapper created for an earlier host must belong to this same activity
    kotlin.jvm.internal.y_2.u(
        contextWrapper == null || f_2.b(contextWrapper) === activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
    )
    ensureContextWrapper()
    injectIfNeeded()
  }

  override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
    // Views inflated through this inflater get a context wrapper bound to this fragment.
    return layoutInflater.cloneInContext(
        ViewComponentManager.FragmentContextWrapper(layoutInflater, this)
        )
  }

  final override fun generatedComponent(): Any {
    // Double-checked locking means at most one f_2 is ever created for this fragment.
    if (componentManager == null) {
      synchronized(componentLock) {
        if (componentManager == null) {
          componentManager = f_2(this)
        }
      }
    }
    return componentManager!!.f()
  }

  open fun injectIfNeeded() {
    if (!injected) {
      // Set before injecting so a second onAttach call cannot inject again.
      injected = true
      (generatedComponent() as InverterSmartAlarmSettingFragmentInjector).inject(this as InverterSmartAlarmSettingFragment)

    }
  }

  final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
    get() = ViewModelFactoryHelper.getFragmentFactory(
        this, super.defaultViewModelProviderFactory
    )

  private var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null

  private var hasParentContext: Boolean = false

  // Hands out the wrapped context instead of the host's own context
  public override fun getContext(): Context? {
    return if (super.getContext() == null && !hasParentContext) {
      null
    } else {
      ensureContextWrapper()
      contextWrapper
    }
  }

  private fun ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = ViewComponentManager.FragmentContextWrapper(super.getContext(), this)
      hasParentContext = FragmentContextFix.isDisabled(super.getContext())
    }
  }
}
