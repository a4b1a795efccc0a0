package app.viewmodel

/** The edit-profile view model; it stands as [ProfileEditViewModel]. */
typealias EditProfileViewModel = ProfileEditViewModel
