/*
 * Four per-thread slots, created together with holderState when this file's class initializes.
 */
package time

@JvmField
val holderState: Int = 0

private val threadLocalMonotonic = Array(4) { ThreadLocal<Any>() }
