package app.talvizo

import com.lorriro.smart.view.talvizo.TalviZoCreateScheduleFragment

class CreateScheduleDismissAction(private val fragment: TalviZoCreateScheduleFragment) : () -> Unit {
    override fun invoke() {
        // The message dialog is dismissed before popBackStack() is called.
        fragment.vgDialog.dismiss()
        androidx.navigation.fragment.NavHostFragment.findNavController(fragment).popBackStack()
    }
}
