/*
 * A single stateless zero-argument function that returns false on every call.
 */
package app.addproduct.ui

import kotlin.jvm.internal.Lambda

object AlwaysFalseLambda : Lambda<Boolean?>(0),
    Function0<Boolean?> {
    override fun invoke(): Boolean? {
        return false
    }
}
