/*
 * Lets a function returning Boolean? answer the splash screen's yes-or-no question of whether to
 * stay on screen.
 */
package app.addproduct.ui

import androidx.core.splashscreen.SplashScreen
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps [AlwaysFalseLambda] as a [SplashScreen.KeepOnScreenCondition]; equality and hash code follow the wrapped function.
 */
class FunctionEqualityWrapper(
    function: AlwaysFalseLambda
) : SplashScreen.KeepOnScreenCondition,
    FunctionAdapter {
    val function: () -> Boolean? = function

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Null and false both count as no, so wrapping AlwaysFalseLambda always gives false.
     */
    override fun shouldKeepOnScreen(): Boolean = function() == true

    override fun equals(other: Any?): Boolean =
        other is SplashScreen.KeepOnScreenCondition && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
