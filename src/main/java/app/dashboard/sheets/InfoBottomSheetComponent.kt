package app.dashboard.sheets

/** Injects InfoBottomSheetFragment; the app component implements it. */
interface InfoBottomSheetComponent {
    fun injectInfoBottomSheetFragment(fragment: InfoBottomSheetFragment)
}
