package calculator.ui

import android.view.View
import app.ui.error.StateListResult
import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorFragment

/**
 * Collects the calculator state of the view model, toggles the result screen and shows the
 * snackbar on errors.
 */
internal suspend fun OnGridSolarCalculatorFragment.collectUiState() {
    val fragment = this
    fragment.viewModel
        .stateFlow
        .a(object : yh.f_2<StateListResult> {
            override suspend fun m(result: StateListResult) {
                // EmptyState hides the result screen and LoadingState shows it. Only the error
                // branch dismisses the progress dialog.
                when (result) {
                    is StateListResult.EmptyState -> fragment.binding.clResultScreen.setVisibility(
                        View.GONE
                    )

                    is StateListResult.StateListError -> {
                        fragment.progressDialog.dismiss()
                        // The snackbar is shown with a null message, and its retry action is
                        // assigned only after it is shown.
                        fragment.vgSnackbar.showMessage(null)
                        fragment.vgSnackbar.onRetry = { kotlin.jvm.internal.y_2.I(fragment).q() }
                    }

                    is StateListResult.LoadingState ->
                        fragment.binding.clResultScreen.setVisibility(
                            View.VISIBLE
                        )
                }
            }
        })
}
