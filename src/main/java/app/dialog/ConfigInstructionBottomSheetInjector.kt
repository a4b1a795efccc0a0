package app.dialog

/** Injects ConfigInstructionBottomSheet; the app component implements it. */
interface ConfigInstructionBottomSheetInjector {
    fun inject(configInstructionBottomSheet: ConfigInstructionBottomSheet)
}
