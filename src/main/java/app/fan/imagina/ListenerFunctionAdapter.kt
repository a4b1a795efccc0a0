package app.fan.imagina

internal class ListenerFunctionAdapter(
    private val function: AlwaysFalseLambda
) : a2.c.a_2, kotlin.jvm.internal.FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Equality compares the wrapped function, and AlwaysFalseLambda is a single object, so every
     * instance is equal and shares one hash code.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is a2.c.a_2 && other is kotlin.jvm.internal.FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
