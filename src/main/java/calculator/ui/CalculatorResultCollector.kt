/*
 * Collects the view model's state list flow and suspends until that flow ends or the calling
 * coroutine is cancelled. An empty state hides the result panel and a loading state shows it. A
 * solar API error closes the progress dialog and arms the snackbar so that its retry leaves the
 * screen.
 */
package calculator.ui

import android.view.View
import androidx.navigation.fragment.findNavController
import app.ui.error.StateListResult
import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorFragment

/**
 * Collects the calculator state of the view model, toggles the result screen and shows the
 * snackbar on errors.
 */
internal suspend fun OnGridSolarCalculatorFragment.collectUiState() {
    val fragment = this
    fragment.viewModel
        .stateListFlow
        .collect { result ->
                when (result) {
                    is StateListResult.EmptyState -> fragment.binding.clResultScreen.setVisibility(
                        View.GONE
                    )

                    is StateListResult.StateListApiErrorSolar -> {
                        fragment.progressDialog.dismiss()
                        fragment.vgSnackbar.showMessage(null)
                        // Retry pops the back stack instead of repeating the request, so the user
                        // returns to the previous screen.
                        fragment.vgSnackbar.onRetry = { fragment.findNavController().popBackStack() }
                    }

                    is StateListResult.LoadingState ->
                        fragment.binding.clResultScreen.setVisibility(
                            View.VISIBLE
                        )
                }
        }
}
