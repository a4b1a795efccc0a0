/*
 * Reads the stored user, replaces its address with the given text, and saves it back.
 */
package app.viewmodel

class UpdateAddressToDatabaseJob(
    private val viewModel: ProfileEditViewModel,
    private val address: String,
) {
    suspend operator fun invoke() {
        val user = viewModel.repository.getUser()
        user.address = address
        viewModel.repository.saveUser(user)
    }
}
