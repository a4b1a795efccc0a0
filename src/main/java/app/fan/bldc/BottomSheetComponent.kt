package app.fan.bldc

/** Injects BldcFanSleepModeSheet from its fragment component. */
interface BottomSheetComponent {
    fun inject(fragment: BldcFanSleepModeSheet)
}
