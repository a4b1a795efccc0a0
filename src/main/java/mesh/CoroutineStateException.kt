package mesh

/** A mesh request made in a state that does not allow it; [code] tells which. */
class CoroutineStateException(message: String, val code: Int) : IllegalStateException(message)
