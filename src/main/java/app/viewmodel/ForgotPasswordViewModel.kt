package app.viewmodel

/** The forgot-password view model; it stands as [EmailValidationViewModel]. */
typealias ForgotPasswordViewModel = EmailValidationViewModel
