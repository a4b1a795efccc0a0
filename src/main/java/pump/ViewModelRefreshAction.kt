/*
 * Callback that toggles the run-enabled state through the status fragment's view model.
 */
package pump

class ViewModelRefreshAction(
  private val fragment: PumpStatusFragment
) : () -> Unit {

  override fun invoke() {
    with(fragment) {
      dashboardViewModel.toggleRunEnabled()
    }
  }
}
