/*
 * Reacts to the support view model's UI state while the fragment is at least started, calling
 * SupportFragment's static helpers to toggle progress, reload content and offer a retry. The
 * branch that reloads content finishes by writing Submitted into viewModel.uiState.
 */
package app.support.actions

import androidx.lifecycle.whenStarted
import app.state.SupportState
import app.logging.Logger2
import com.lorriro.smart.view.home.support.SupportFragment
import com.lorriro.smartv2.R

/**
 * Collects the support view model's UI state inside SupportFragment: toggles
 * loading, rebuilds the tabs on success and shows a retry dialog on error when
 * nothing has been loaded yet.
 */
class SupportUiStateCollector(private val fragment: SupportFragment) {
    suspend operator fun invoke(): Unit = with(fragment) {
        fragment.whenStarted {
            viewModel.mutableUiState.collect {
                when (it) {
                    is SupportState.Fetched -> {
                        Logger2.debug("SupportFragment", "Loading")
                        SupportFragment.setProgressVisible(fragment, true)
                    }

                    is SupportState.Fetching -> {
                        Logger2.debug("SupportFragment", "MyProductsApiSuccess")
                        SupportFragment.setProgressVisible(fragment, false)
                        // The pager's adapter is cleared before launchCategoryLoad runs, so the
                        // pager holds no adapter until one is assigned again.
                        binding.pager.adapter = null
                        SupportFragment.launchCategoryLoad(fragment)
                        SupportFragment.showSubmittedSupport(fragment)
                        // Submitted matches only the else branch below.
                        viewModel.uiState.value = SupportState.Submitted
                    }
                    is SupportState.GetAllSubmittedSupportRequestApiError -> {
                        Logger2.debug("SupportFragment", "MyProductsApiError")
                        SupportFragment.setProgressVisible(fragment, false)
                        // The retry dialog appears only when submittedSupport is null, so an error
                        // after data has loaded only hides the progress.
                        if (viewModel.submittedSupport == null) {
                            vgDialog.configure(
                                title = getString(R.string.failed),
                                message = it.message,
                                positiveText = getString(R.string.retry),
                                negativeText = getString(R.string.cancel),
                                drawableRes = R.drawable.img_exclamation
                            )
                            // Retry is handled by DismissSupportAndLoadAction and cancel by
                            // DismissSupportAction, each built around this fragment.
                            vgDialog.onPositive = DismissSupportAndLoadAction(fragment)
                            vgDialog.onNegative = DismissSupportAction(fragment)
                            vgDialog.show()
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
