package app.myproducts

/** Injects ShareProductBottomSheet's members; the DI component implements it. */
interface BottomSheetComponent {
    fun inject(shareProductBottomSheet: ShareProductBottomSheet)
}
