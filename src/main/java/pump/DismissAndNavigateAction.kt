package pump

import com.lorriro.smart.view.pump.PumpCreateScheduleFragment
import kotlin.jvm.internal.y_2

class DismissAndNavigateAction(private val fragment: PumpCreateScheduleFragment) : () -> Unit {
    override fun invoke() {
        // Dismisses the dialog first, then makes the call below on the fragment.
        fragment.vgDialog.dismiss()
        y_2.I(fragment).r()
    }
}
