/*
 * Contract a select builder offers: parent handle, select attempts, result storage and execution
 * context.
 */
package coroutines.select

import contexts.ExecutionContext
import core.ParentHandle

interface SelectBuilder<R> {
    fun setParentHandle(h: ParentHandle)
    fun trySelect(idempotent: Any?, otherOp: Any?): Boolean
    fun setResult(result: Any?)
    val context: ExecutionContext?
}
