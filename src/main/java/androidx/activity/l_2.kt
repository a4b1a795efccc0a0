/*
 * Holds a callback, a flag starting false, a fresh Object and an empty list.
 */
package androidx.activity

class l_2(
    executor: java.util.concurrent.Executor,
    callback: () -> Unit
) {

    @JvmField
    var c: Boolean = false

    @JvmField
    val a: () -> Unit = callback

    @JvmField
    val b: Any = Any()

    @JvmField
    val d: ArrayList<Any?> = ArrayList()
}
