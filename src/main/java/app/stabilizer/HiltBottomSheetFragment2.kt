package app.stabilizer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.j0_2
import com.google.android.material.bottomsheet.c
import com.lorriro.smart.view.stabilizer.HolidayModeBottomSheetFragment
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.android.internal.managers.f_2

/**
 * Bottom sheet base class that gets Hilt dependencies. Injection casts this to
 * HolidayModeBottomSheetFragment, so only that subclass can extend it.
 */
abstract class HiltBottomSheetFragment2 : c, wg.b {

    constructor() : super()

    /**
     * Constructs with the provided layout.
     *
     * @param contentLayoutId The layout resource ID to be inflated.
     */
    constructor(contentLayoutId: Int) : super(
        contentLayoutId
    )

    // =======================================================
    // Hilt context management (attach / inflater / context)
    // =======================================================

    var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    var contextReady = false

    final override fun G(activity: Activity) {
        i1_3 = true

        // A second attach is allowed only with the same activity. A different one throws
        // IllegalStateException.
        check(contextWrapper == null || f_2.b(contextWrapper) === activity) {
            ("onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained.")
        }

        ensureContextWrapper()
        inject()
    }

    final override fun H(context: Context) {
        super.H(context)
        ensureContextWrapper()
        inject()
    }

    final override fun O(
        savedInstanceState: Bundle?
    ): LayoutInflater {
        val original = super.O(savedInstanceState)
        // Views inflated for this sheet get the fragment's Hilt context instead of the bare one.
        return original.cloneInContext(
            ViewComponentManager.FragmentContextWrapper(original, this)
        )
    }

    // =======================================================
    // Hilt component injection
    // =======================================================

    final override fun f(): Any {
        // Double-checked creation. The volatile field lets the unlocked read see a fully built
        // instance, and the lock ensures only one is created.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = f_2(this)
                }
            }
        }
        return componentManager!!.f()
    }

    val componentLock = Any()

    @Volatile
    var componentManager: f_2? = null

    /**
     * Injects this fragment once.
     */
    protected fun inject() {
        // Both attach paths call this method, so the flag turns the second call into a no-op.
        if (!injected) {
            injected = true
            (f() as HolidayModeSheetInjector).inject(this as HolidayModeBottomSheetFragment)
        }
    }

    var injected = false

    // =======================================================
    // ViewModel default factory (Hilt)
    // =======================================================

    final override fun h(): j0_2.b =
        tg.a_2.b(
            this,
            super.h(),
        )

    // =======================================================
    // Context wrapper
    // =======================================================

    /**
     * Creates the context wrapper on first use.
     */
    fun ensureContextWrapper() {
        // The wrapper is created once and reused on every later call.
        if (contextWrapper == null) {
            contextWrapper =
                ViewComponentManager.FragmentContextWrapper(super.n(), this)

            contextReady =
                rg.a_2.a(super.n())
        }
    }

    final override fun n(): Context? {
        // Returns null before attach unless contextReady is set. Otherwise it always returns the
        // wrapper, never the raw context.
        if (super.n() == null && !contextReady) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }
}
