package pump

/** Passes the built welcome message to [PumpStatusTabFragment.speak]. */
class SpeakWelcomeTextSuspendLambda(
    private val viewModel: PumpStatusTabFragment,
    private val welcomeBuilder: StringBuilder
) {
    suspend fun run() {
        // The builder is read at run time, so appends made before run() are included.
        viewModel.speak(welcomeBuilder.toString())
    }
}
