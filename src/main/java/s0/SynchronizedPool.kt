/*
 * Object pool built on SimplePool with capacity size; acquire and release each run inside
 * synchronized on one shared lock object.
 */
package s0

import androidx.core.util.Pools

class SynchronizedPool<T : Any> constructor(size: Int) : Pools.SimplePool<T>(
    size
) {

    val lock = Any()

    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): T? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
