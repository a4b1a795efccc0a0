/*
 * Suspending step that only calls the status fragment's showWelcomeMessage.
 */
package pump

class RefreshUiCoroutine(
  private val fragment: PumpStatusFragment
) {

  suspend fun run() {
    with(fragment) {
      showWelcomeMessage()
    }
  }
}
