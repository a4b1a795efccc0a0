/*
 * Pops the fragment's navigation back stack on invoke. navigateBack is fixed at true, so every
 * call pops; CollectUiStateCollector uses this as the snackbar retry action.
 */
package signup

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.signup.SignupCountrySelectionFragment

/** Country list error → navigate back. */
class DialogNavigateUpLambda(
    private val fragment: SignupCountrySelectionFragment
) : () -> Unit {
    private val navigateBack: Boolean = true

    override fun invoke() {
        if (navigateBack) fragment.findNavController().popBackStack()
    }
}
