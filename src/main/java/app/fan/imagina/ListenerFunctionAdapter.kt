/*
 * Adapts AlwaysFalseLambda to a splash-screen keep-on-screen condition, so shouldKeepOnScreen is
 * always false and the splash is not held. Equality and hash code follow the wrapped function, so
 * two adapters of it compare equal.
 */
package app.fan.imagina

internal class ListenerFunctionAdapter(
    private val function: AlwaysFalseLambda
) : androidx.core.splashscreen.SplashScreen.KeepOnScreenCondition, kotlin.jvm.internal.FunctionAdapter {
    override fun shouldKeepOnScreen(): Boolean = function()

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return if (other is androidx.core.splashscreen.SplashScreen.KeepOnScreenCondition && other is kotlin.jvm.internal.FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
