package pump

/** Passes the built welcome message to [PumpStatusFragment.speak]. */
class SpeakWelcomeTextSuspendLambda(
    private val viewModel: PumpStatusFragment,
    private val welcomeBuilder: StringBuilder
) {
    suspend fun run() {
        // The builder is read at run time, so appends made before run() are included.
        viewModel.speak(welcomeBuilder.toString())
    }
}
