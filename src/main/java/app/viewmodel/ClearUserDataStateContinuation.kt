/*
 * Holds the suspended state of the view model's logoutSuccess call, so that every resume re-enters
 * logoutSuccess with this object.
 */
package app.viewmodel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ClearUserDataStateContinuation(
    private val viewModel: SocialLoginProfileViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    /**
     * These fields carry the view model, the last outcome and the label between suspensions of
     * logoutSuccess.
     */
    var savedViewModel: SocialLoginProfileViewModel? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flag the label so the state machine knows it is being resumed
        this.label = this.label or Int.MIN_VALUE
        return viewModel.logoutSuccess(this)
    }
}
