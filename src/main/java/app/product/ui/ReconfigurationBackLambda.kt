/*
 * Back action for ReconfigurationFragment. If the host activity is a HomeActivity, it pops the
 * navigation back stack; otherwise it finishes the host activity.
 */
package app.product.ui

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.configuration.ReconfigurationFragment
import com.lorriro.smart.view.home.HomeActivity

/** Goes back inside HomeActivity, otherwise finishes the activity. */
class ReconfigurationBackLambda(
    private val fragment: ReconfigurationFragment
) : () -> Unit {
    override fun invoke() {
        if(fragment.requireActivity() is HomeActivity) fragment.findNavController().popBackStack()
        else fragment.requireActivity().finish()
    }
}
