/*
 * Runs the view model's alternate-number deletion from the database and returns its value.
 */
package app.viewmodel

internal class DeleteAlternateNumberContinuation2(
    private val viewModel: ChangePhoneEmailViewModel
) {

    suspend fun execute(result: Any?): Any? {
        return viewModel.deleteAlternateNumberFromDb()
    }
}
