package app.dashboard.plug

import kotlin.jvm.internal.Ref

/**
 * Sets the shared click flag back to true. Both branches do the same, so actionType never changes
 * the result.
 */
class DelayedEnableRunnable(val one: Ref.BooleanRef, val actionType: Int) : Runnable {
    override fun run() {
        when (actionType) {
            0 -> {
                val isNextButtonClickable = one
                isNextButtonClickable.element = true
            }
            else -> {
                val isNextButtonClickable = one
                isNextButtonClickable.element = true
            }
        }
    }
}
