/*
 * A shared no-op Function0 for callers that need a callback which does nothing.
 */
package app.wifi.coroutines

object UnitInvoker : Function0<Unit> {
    override fun invoke() { }
}
