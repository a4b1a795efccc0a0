package app.settings.ui

/** Injects SelectionBottomSheet; the fragment component implements it. */
interface SsidPickerBottomSheetFragment {
    fun injectSelectionBottomSheet(selectionBottomSheet: SelectionBottomSheet)
}
