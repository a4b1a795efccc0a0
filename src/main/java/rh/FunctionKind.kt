/*
 * A Callable2 that is also a Kotlin Function, adding function-modifier flags.
 */
package rh

interface FunctionKind<out R> : Callable2<R>, Function<R> {

    override val isSuspend: Boolean

    val isOperator: Boolean

    val isInfix: Boolean

    val isInline: Boolean

    val isExternal: Boolean
}
