/*
 * Singleton no-argument function that always returns false, for a splash-screen condition.
 */
package app.fan.imagina

object AlwaysFalseLambda : Function0<Boolean> {
    override fun invoke(): Boolean = false
}
