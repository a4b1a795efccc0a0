/*
 * Abstract base with enabled flag a, optional callback c and a copy-on-write AutoCloseable list;
 * subclasses implement a().
 */
package androidx.activity

import java.util.concurrent.CopyOnWriteArrayList

abstract class m_2(
    enabled: Boolean
) {

    @JvmField
    var c: (() -> Unit)? = null

    @JvmField
    var a: Boolean = enabled

    @JvmField
    val b: CopyOnWriteArrayList<AutoCloseable> = CopyOnWriteArrayList()

    abstract fun a()
}
