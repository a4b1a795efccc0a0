package heater.ui

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.heater.iris.HeaterCreateScheduleFragment

class HeaterCreateScheduleDismissLambda(
        private val fragment: HeaterCreateScheduleFragment,
) : () -> Unit
{
    override fun invoke()
    {
        with(fragment) {
            vgDialog.dismiss()
            // The dialog is dismissed before popBackStack() is called on the fragment's nav controller.
            findNavController().popBackStack()
        }
    }
}
