package app.stabilizer

/**
 * Wraps a function as a [Runnable]; equality and hash code follow the wrapped function, so the
 * same function wrapped twice can be removed from a handler with either wrapper.
 */
class FunctionObserver(private val function: () -> Unit) : Runnable {

    override fun run() {
        function()
    }

    override fun equals(other: Any?): Boolean =
        other is FunctionObserver && other.function == function

    override fun hashCode(): Int = function.hashCode()
}
