package androidx.activity

import androidx.lifecycle.p_2

/**
 * Implementers expose their OnBackPressedDispatcher through b.
 */
interface o_2 : p_2 {
    fun b(): OnBackPressedDispatcher
}
