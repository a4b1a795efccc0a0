package app.dashboard.plug

import kotlin.jvm.internal.Ref

/**
 * Sets the shared click flag back to true. Both branches do the same, so type never changes
 * the result.
 */
class DelayedEnableRunnable(val isNextButtonClickable: Ref.BooleanRef, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                isNextButtonClickable.element = true
            }
            else -> {
                isNextButtonClickable.element = true
            }
        }
    }
}
