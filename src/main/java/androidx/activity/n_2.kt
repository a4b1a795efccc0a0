package androidx.activity

import android.window.OnBackInvokedCallback

// Back callback whose action is picked by a and run on b.
class n_2(@JvmField val b: Any?, @JvmField val a: Int) : OnBackInvokedCallback {

    /**
     * An a of 0 invokes b as a function; any other value calls handleBackInvoked.
     */
    override fun onBackInvoked() {
        when (a) {
            0 -> (b as Function0<*>).invoke()
        }
    }
}
