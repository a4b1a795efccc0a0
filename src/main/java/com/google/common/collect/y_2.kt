/*
 * Base nodes have no links: a() and b() return null and c() returns true. Subclass b returns its
 * stored c from a() and false from c(). a_2 also returns d from b().
 */
package com.google.common.collect

open class y_2<K : Any, V : Any>(
    key: K, value: V
) : r_2<K, V>(key, value) {

    init {
        // Runs on every construction, subclasses included, before any subclass initialiser.
        kotlin.jvm.internal.y_2.p(key, value)
    }

    open fun a(): y_2<K, V>? = null

    open fun b(): y_2<K, V>? = null

    open fun c() = true

    open class b<K : Any, V : Any>(
        key: K,
        value: V,
        @Transient @JvmField val c: y_2<K, V>
    ) : y_2<K, V>(key, value) {

        final override fun a(): y_2<K, V> = c

        final override fun c() = false
    }

    class a_2<K : Any, V : Any>(
        key: K,
        value: V,
        keyBucketNext: y_2<K, V>,
        @Transient @JvmField val d: y_2<K, V>
    ) : b<K, V>(key, value, keyBucketNext) {
        override fun b(): y_2<K, V> = d
    }

}
