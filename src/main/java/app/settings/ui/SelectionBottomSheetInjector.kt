package app.settings.ui

/** Injects SelectionBottomSheet; the fragment component implements it. */
interface SelectionBottomSheetInjector {
    fun injectSelectionBottomSheet(selectionBottomSheet: SelectionBottomSheet)
}
