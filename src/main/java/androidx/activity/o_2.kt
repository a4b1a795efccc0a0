/*
 * A LifecycleOwner that also exposes an OnBackPressedDispatcher through b().
 */
package androidx.activity

import androidx.lifecycle.LifecycleOwner

interface o_2 : LifecycleOwner {
    fun b(): OnBackPressedDispatcher
}
