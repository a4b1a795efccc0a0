/*
 * Saves state data by calling saveStateData with null and zero.
 */
package app.dashboard2

suspend fun saveStateDataContinuation(viewModel: ImaginaDashboardViewModel) =
    viewModel.saveStateData(null, 0)
