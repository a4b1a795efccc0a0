package app.fan.bldc

/**
 * Only closes the fragment's dialog; sends nothing and changes nothing.
 */
class DismissFragmentDialogAction(private val fragment: BldcFanScheduleFragment) : () -> Unit {
    override fun invoke() {
        fragment.getVgDialog().dismiss()
    }
}
