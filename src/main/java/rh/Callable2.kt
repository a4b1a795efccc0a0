/*
 * Describes something callable in reflection style: it can be invoked with positional arguments or
 * an argument map, and exposes its signature, visibility and modifier flags.
 */
package rh

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KVisibility

interface Callable2<out R> : KAnnotatedElement {

    fun call(vararg args: Any?): R

    fun callBy(args: Map<Any, Any?>): R

    val name: String

    val parameters: List<Any>

    val returnType: ValueType

    val typeParameters: List<Any>

    val visibility: KVisibility?

    val isFinal: Boolean

    val isOpen: Boolean

    val isAbstract: Boolean

    val isSuspend: Boolean
}
