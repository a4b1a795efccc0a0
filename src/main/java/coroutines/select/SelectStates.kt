/*
 * Shared state markers created once when the object initializes and read by SelectBuilderImpl's
 * state loop, plus NULL_PROCESSOR, a three-argument function that ignores its arguments and always
 * returns null.
 */
package coroutines.select

import com.google.android.gms.internal.firebase_auth_api.z9_2
import kotlin.jvm.internal.Lambda

object SelectStates {

    @JvmField
    val NULL_PROCESSOR: (Any?, Any?, Any?) -> Any? = object : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {
        override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
            return null
        }
    }
    @JvmField
    val STATE_REG = z9_2("STATE_REG", 1)

    @JvmField
    val STATE_COMPLETED = z9_2("STATE_COMPLETED", 1)

    @JvmField
    val STATE_CANCELLED = z9_2("STATE_CANCELLED", 1)
}
