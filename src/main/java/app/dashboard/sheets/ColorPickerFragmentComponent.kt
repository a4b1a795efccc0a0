package app.dashboard.sheets

/** Injects ColorPickerBottomSheetFragment; the app component implements it. */
interface ColorPickerFragmentComponent {
    fun injectFragment(colorPickerBottomSheetFragment: ColorPickerBottomSheetFragment)
}
