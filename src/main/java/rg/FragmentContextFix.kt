package rg

import android.content.Context
import com.google.common.collect.y0_2
import f7.ViewBindings

object FragmentContextFix {
    @JvmStatic
    fun isDisabled(context: Context): Boolean {
        val flags: y0_2<Boolean> = ViewBindings.get(
            FlagsProvider::class.java,
            ViewBindings.fromApplication(context.applicationContext)
        ).flags()
        // Throws IllegalArgumentException when the flag is bound more than once.
        require(flags.d.size <= 1) { "Cannot bind the flag @DisableFragmentGetContextFix more than once." }
        // Returns true when no flag is bound.
        return if (flags.isEmpty()) {
            true
        } else flags.v_4().next()
    }

    interface FlagsProvider {
        fun flags(): y0_2<Boolean>
    }
}
