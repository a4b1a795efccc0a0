package pump

/** A pump screen's suspending step, run from the screen's lifecycle scope. */
interface CoroutineRunner {
    suspend fun run()
}
