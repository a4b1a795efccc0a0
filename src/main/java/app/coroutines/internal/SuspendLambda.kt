/*
 * Suspend lambda base on ContinuationImpl that reports its arity through FunctionBase; the
 * one-argument constructor builds it with no completion, so toString renders it as a lambda.
 */
package app.coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class SuspendLambda(override val arity: Int, completion: Continuation<Any?>?) :
    ContinuationImpl(completion),
    FunctionBase<Any?> {
    constructor(arity: Int) : this(arity, null)

    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // for lambda
        else
            super.toString() // for continuation
}
