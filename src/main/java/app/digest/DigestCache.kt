/*
 * Maps keys to SHA-256 hex strings: computeKey first reads the cache field, and only when that
 * gives null does it hash the key with a pooled MessageDigest before writing the string back into
 * cache. Every read and write of cache happens inside synchronized(cache).
 */
package app.digest

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import s3.l_2

class DigestCache {

    val cache = s3.i<x2.f_2, String>(1000L)

    class PoolableDigest(
        val digest: MessageDigest
    ) : t3.a_2.d_2 {
        val state = t3.d_2.a_2()
        override fun g(): t3.d_2.a_2 = state
    }

    val digestPool =
        t3.a_2.a(10, DigestPoolFactory())

    class DigestPoolFactory : t3.a_2.b<PoolableDigest> {
        override fun a(): PoolableDigest {
            try {
                // A missing SHA-256 provider is rethrown unchecked, so the pool factory's
                // signature needs no checked exception.
                return PoolableDigest(MessageDigest.getInstance("SHA-256"))
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            }
        }
    }

    fun computeKey(key: x2.f_2): String {
        var result: String?

        synchronized(cache) {
            result = cache.a(key)
        }

        if (result == null) {
            val poolableDigest = digestPool.b()!!
            try {
                key.a(poolableDigest.digest)
                // digest() finishes the hash and resets the MessageDigest, so the same instance
                // can be reused once it returns to the pool.
                val bytes = poolableDigest.digest.digest()
                // Hex-encodes the digest into the shared character buffer
                val hexChars = l_2.b
                // hexChars is shared, so it stays locked from the first write until String copies
                // it.
                synchronized(hexChars) {
                    for (index in bytes.indices) {
                        val value = bytes[index].toInt() and 0xff
                        // Each byte fills two slots: 0xAB is 171, whose high nibble 10 and low
                        // nibble 11 index l_2.a for positions 2i and 2i+1.
                        hexChars[index * 2] = l_2.a[value ushr 4]
                        hexChars[index * 2 + 1] = l_2.a[value and 0xf]
                    }
                    result = String(hexChars)
                }
            } finally {
                // Runs whether or not hashing throws, so digestPool.a always receives the digest
                // obtained above.
                digestPool.a(poolableDigest)
            }
        }

        synchronized(cache) {
            cache.d(key, result!!)
        }

        return result!!
    }
}
