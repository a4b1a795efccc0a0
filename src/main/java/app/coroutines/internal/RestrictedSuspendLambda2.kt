/*
 * Restricted suspend lambda of arity two; toString renders it as a lambda through Reflection when
 * no completion is attached, otherwise as a continuation.
 */
package app.coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class RestrictedSuspendLambda2(completion: Continuation<Any?>?) :
    RestrictedContinuationImpl(
        completion
    ),
    FunctionBase<Any?> {
    final override val arity: Int = 2

    final override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
