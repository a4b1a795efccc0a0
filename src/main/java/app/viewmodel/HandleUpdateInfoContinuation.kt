/*
 * Continues splash processing by calling handleUpdateInfo with null.
 */
package app.viewmodel

class HandleUpdateInfoContinuation(
  private val viewModel: SplashViewModel
) {
   suspend fun run() {
        viewModel.handleUpdateInfo(null)
    }
}
