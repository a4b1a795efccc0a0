/*
 * Select builder whose state lives in one volatile field that changes only by compare-and-set
 * through STATE_UPDATER. Registration puts result handles into a list held in that field.
 * Cancellation swaps in STATE_CANCELLED unless the select has already completed, and invoke lets
 * the object act as a cancellation handler that routes into cancelSelect.
 */
package coroutines.select

import bindings.ViewBindings
import collections.CollectionsKt2
import contexts.ExecutionContext
import core.BusyState
import core.CancellableWaiter
import core.CancellationHandler
import core.ParentHandle
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import segments.Segment

class SelectBuilderImpl<R> : CancellationHandler(), SelectBuilder<R> ,CancellableWaiter {

    private var parentHandle: ParentHandle? = null

    companion object {
        @JvmField val STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SelectBuilderImpl::class.java, Any::class.java, "state")
    }
    @Volatile
    private var state: Any? = null

    var result: Any? = null
        private set
    override fun setParentHandle(h: ParentHandle) {
        this.parentHandle = h
    }

    override fun trySelect(idempotent: Any?, otherOp: Any?): Boolean {
        return trySelectInternal(idempotent) == 0
    }

    override fun setResult(result: Any?) {
        this.result = result
    }

    override fun registerCancellation(segment: Segment<*>, index: Int) {

    }

    override fun cancelSelect(cause: Throwable) {
        // On a lost race the loop rereads the state and retries; the cause is not recorded.
        while (true) {
            val curState = STATE_UPDATER.get(this)
            if (curState === SelectStates.STATE_COMPLETED) return // already completed
            val cancelled: Boolean = STATE_UPDATER.compareAndSet(this, curState, SelectStates.STATE_CANCELLED)
            if (!cancelled) continue
            return
        }
    }

    inner class CancelHandlerNode

    override val context: ExecutionContext?
        get() = null

    // 1: clause registered, 2: cancelled, 3: already completed
    fun trySelectInternal(resultHandle: Any?): Int {
        // A failed compare-and-set or a BusyState falls through to the next pass, so each call
        // ends only on a return or the error.
        while (true) {
            val state = this.state
            when {
                state is BusyState -> {
                    // another operation is in progress, read the state again
                }
                state == SelectStates.STATE_COMPLETED -> return 3
                state is SelectBuilderImpl<*>.CancelHandlerNode -> return 3
                state == SelectStates.STATE_CANCELLED -> return 2
                state == SelectStates.STATE_REG -> {
                    // From STATE_REG the state becomes the list from
                    // ViewBindings.listOf(resultHandle); later registrations replace that list
                    // with the result of CollectionsKt2.appended.
                    val update = ViewBindings.listOf(resultHandle)
                    if (STATE_UPDATER.compareAndSet(this, state, update))
                        return 1
                }
                state is List<*> -> {
                    val update = CollectionsKt2.appended(resultHandle, state as Collection<Any>)
                    if (STATE_UPDATER.compareAndSet(this, state, update))
                        return 1
                }
                else -> error("Unexpected state: $state")
            }
        }
    }

    override fun invoke(cause: Throwable) {
        cancelSelect(cause)
    }
}
