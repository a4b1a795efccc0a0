package app.product.ui

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.configuration.ReconfigurationFragment
import com.lorriro.smart.view.home.HomeActivity

class ReturnToHomeAction(private val fragment: ReconfigurationFragment) : () -> Unit {

    /**
     * Inside HomeActivity the nav controller's navigateUp() is used; any other host activity is
     * finished.
     */
    override fun invoke() {
        if (fragment.requireActivity() is HomeActivity) {
            fragment.findNavController().navigateUp()
        } else {
            fragment.requireActivity().finish()
        }
    }
}
