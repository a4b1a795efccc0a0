package androidx.activity

import android.window.OnBackInvokedCallback
import compat.CompatDelegateImpl

/**
 * The library branch of [n_2] (AppCompat's back-invoked handling), moved here verbatim: its delegate class
 * stands nowhere, so this file stays out of the build.
 */
class n_2Library(@JvmField val b: Any?, @JvmField val a: Int) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        when (a) {
            else -> (b as CompatDelegateImpl).handleBackInvoked()
        }
    }
}
