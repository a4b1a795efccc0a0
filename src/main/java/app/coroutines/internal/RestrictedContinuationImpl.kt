/*
 * Continuation base for restricted-suspension coroutines: construction rejects a completion whose
 * context is not EmptyCoroutineContext, and context is fixed to the empty context.
 */
package app.coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class RestrictedContinuationImpl(completion: Continuation<Any?>?) :
    BaseContinuationImpl(completion) {
    init {
        // A null completion skips the check entirely.
        if (completion != null) {
            require(completion.context == EmptyCoroutineContext) {
                "Coroutines with restricted suspension must have EmptyCoroutineContext"
            }
        }
    }

    // Restricted coroutines always run in the empty context.
    final override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
