/*
 * Continuation base that carries a coroutine context and lazily wraps itself with that context's
 * ContinuationInterceptor. It caches the wrapper until releaseIntercepted hands it back and swaps
 * in CompletedContinuation.instance.
 */
package app.coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class ContinuationImpl : BaseContinuationImpl {
    constructor(completion: Continuation<Any?>?, _context: CoroutineContext?) : super(completion) {
        this._context = _context
    }

    /**
     * Without an explicit context, the completion's context is reused; a null completion leaves it
     * null, so reading context then throws.
     */
    constructor(completion: Continuation<Any?>?) : super(completion) {
        _context = completion?.context
    }

    private val _context: CoroutineContext?

    @Transient
    private var intercepted: Continuation<Any?>? = null
    override val context: CoroutineContext
        get() = _context!!

    /**
     * The first call caches the interceptor's wrapper, or this itself when no interceptor is set.
     * Later calls return the cache, which becomes CompletedContinuation.instance after a release.
     */
    fun intercepted(): Continuation<Any?> {
        var intercepted = intercepted
        if (intercepted == null) {
            val interceptor: ContinuationInterceptor? =
                context.get(
                    ContinuationInterceptor
                )
            intercepted = if (interceptor != null) interceptor.interceptContinuation(this) else this
            this.intercepted = intercepted
        }
        return intercepted
    }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        // Only a wrapper produced by the interceptor is released, and the !! requires that
        // interceptor to still be in the context.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation.instance
    }
}
