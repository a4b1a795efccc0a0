package rg

import android.content.Context
import dagger.hilt.EntryPoints

object FragmentContextFix {
    @JvmStatic
    fun isDisabled(context: Context?): Boolean {
        val flags: Set<Boolean> = EntryPoints.get(
            context!!.applicationContext,
            FlagsProvider::class.java
        ).flags()
        // Throws IllegalArgumentException when the flag is bound more than once.
        require(flags.size <= 1) { "Cannot bind the flag @DisableFragmentGetContextFix more than once." }
        // Returns true when no flag is bound.
        return if (flags.isEmpty()) {
            true
        } else flags.iterator().next()
    }

    interface FlagsProvider {
        fun flags(): Set<Boolean>
    }
}
