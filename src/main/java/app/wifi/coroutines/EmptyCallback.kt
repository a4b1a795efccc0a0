/*
 * Shared singleton action that does nothing when invoked, for example as a snackbar close
 * callback.
 */
package app.wifi.coroutines

object EmptyCallback : Function0<Unit> {
    override fun invoke() {
        // No-op
    }
}
