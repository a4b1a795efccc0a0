/*
 * Holds reflective method handles for module, class and line lookups in one mutable cache slot,
 * with EMPTY as a shared all-null instance.
 */
package app.coroutines.internal

import java.lang.reflect.Method

object DebugMetadataCache {
    @JvmField
    val EMPTY = MethodRefs(null, null, null)

    @JvmField
    var cache: MethodRefs? = null

    class MethodRefs(
        getModuleMethod: Method?,
        getClassMethod: Method?,
        getLineMethod: Method?
    ) {
        @JvmField
        val getModuleMethod: Method?

        @JvmField
        val getClassMethod: Method?

        @JvmField
        val getLineMethod: Method?

        init {
            this.getModuleMethod = getModuleMethod
            this.getClassMethod = getClassMethod
            this.getLineMethod = getLineMethod
        }
    }
}
