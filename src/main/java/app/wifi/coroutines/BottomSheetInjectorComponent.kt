package app.wifi.coroutines

/** Injects SsidPickerBottomSheet's members; the DI component implements it. */
interface BottomSheetInjectorComponent {
    fun inject(ssidPickerBottomSheet: SsidPickerBottomSheet)
}
