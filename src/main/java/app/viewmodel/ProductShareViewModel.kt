package app.viewmodel

/** The product share view model; it stands as [ContactInputValidator]. */
typealias ProductShareViewModel = ContactInputValidator
