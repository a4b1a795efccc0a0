package app.viewmodel

/** The home screen's view model; it stands as [BaseUiViewModel]. */
typealias HomeViewModel = BaseUiViewModel
