/*
 * Holds a paused setupTabList call's saved values; on resumption it stores the incoming result,
 * flags the label, and calls setupTabList again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.support.actions

import com.lorriro.smart.view.home.support.SupportFragment
import app.viewmodel.SupportViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Suspension state of SupportFragment.setupTabList.
class SetupTabListContinuation(val fragment: SupportFragment, completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    var tabState: SupportViewModel? = null
    var result: Any? = null
    var label = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of label while keeping its lower bits.
        label = label or Int.MIN_VALUE
        return fragment.setupTabList(this)
    }
}
