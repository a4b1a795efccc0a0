/*
 * Writes the edited name, email and phone onto the stored user and saves it back, so fields not
 * set here keep their stored values.
 */
package app.viewmodel

class ProfileUpdateContinuation(private val viewModel: EditProfileViewModel) {
    suspend fun updateChangesToDataBase(
        userFirstName: String?,
        userLastName: String?,
        email: String?,
        phone: String?
    ) {
        val currentUser = viewModel.repository.getUser()

        currentUser.apply {
            firstName = userFirstName
            lastName = userLastName
            emailId = email
            alternateMobile = phone
            // The single phone value fills both the mobile and alternate mobile fields.
            mobile = phone
        }

        viewModel.repository.saveUser(currentUser)
    }
}
