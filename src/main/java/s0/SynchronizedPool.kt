package s0

import d4.Pool

class SynchronizedPool<T : Any> constructor(size: Int) : Pool<T>(
    size,
    0
) {

    /**
     * One shared lock serialises acquire and release across threads.
     */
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
