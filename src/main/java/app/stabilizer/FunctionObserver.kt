package app.stabilizer

/**
 * Wraps a function as an [a2.c.a_2]; equality and hash code follow the wrapped function.
 */
class FunctionObserver (private val function: () -> Unit) :
    a2.c.a_2, kotlin.jvm.internal.f_2 {

    override fun a(): Function<*> {
        return function
    }

    /**
     * Equal to any object implementing both interfaces whose a() returns the same function.
     * hashCode uses that function too, keeping the two consistent.
     */
    override fun equals(o: Any?): Boolean {
        return if ((o !is a2.c.a_2) || (o !is kotlin.jvm.internal.f_2)) {
            false
        } else {
            a() == (o as kotlin.jvm.internal.f_2).a()
        }
    }

    override fun hashCode(): Int {
        return a().hashCode()
    }
}
