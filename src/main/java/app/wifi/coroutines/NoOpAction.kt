/*
 * Singleton no-argument action whose invoke does nothing at all.
 */
package app.wifi.coroutines

object NoOpAction : Function0<Unit> {
    override fun invoke() {
        // No-op
    }
}
