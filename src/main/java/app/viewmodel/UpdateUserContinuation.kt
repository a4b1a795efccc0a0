/*
 * Reloads the user from the repository and stores it on the view model.
 */
package app.viewmodel

class UpdateUserContinuation(
    private val viewModel: BaseUiViewModel
) {
    suspend operator fun invoke(){
        viewModel.user = viewModel.repository.getUser()
    }
}
