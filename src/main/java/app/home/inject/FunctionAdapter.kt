/*
 * Lets a FalseSupplier act as a splash screen keep-on-screen condition. Each shouldKeepOnScreen
 * call invokes the supplier. Equality and hash code follow the wrapped function, so adapters over
 * the same supplier compare equal.
 */
package app.home.inject

import androidx.core.splashscreen.SplashScreen
import app.base.FalseSupplier

internal class FunctionAdapter(
    private val function: FalseSupplier
) : SplashScreen.KeepOnScreenCondition, kotlin.jvm.internal.FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun shouldKeepOnScreen(): Boolean = function()

    override fun equals(other: Any?): Boolean {
        return other is SplashScreen.KeepOnScreenCondition &&
                other is kotlin.jvm.internal.FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
