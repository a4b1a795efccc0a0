package app.fan.imagina

/**
 * Runs the wrapped dashboard read action for imagina
 */
class RunnableAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Forwards the call unchanged to the wrapped dashboard read action.
        action.invoke()
    }
}
