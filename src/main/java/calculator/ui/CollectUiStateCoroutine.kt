/*
 * Drives the rating prompt of the solar calculator fragment from the rating view model's state
 * stream, collecting it only while the fragment is at least started. The idle state schedules a
 * one-time, delayed rating dialog whose positive button submits the rating and comment through
 * SubmitRatingAction. The loading and later states show or dismiss the progress dialog and show a
 * result dialog or a toast, and most of them call reset on the view model afterwards. The
 * fragment's dialogs, network checker and view model are state that every branch reads and
 * changes.
 */
package calculator.ui

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.whenStarted
import app.viewmodel.SubmitRatingAction
import app.logging.Logger2
import app.service.LocaleHelper
import app.state.ScreenState
import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun collectUiStateCoroutine(fragment: OnGridSolarCalculatorFragment) {
    // whenStarted pauses the block whenever the fragment drops below STARTED, so no dialog is
    // shown while it is stopped.
    fragment.whenStarted {
        fragment.ratingViewModel.state.collect {
            when(it) {
                ScreenState.ScreenLoading -> {
                    Logger2.debug("OnGridSolarCalculatorFragment", "LoadingDialog")
                    fragment.progressDialog.show()
                }
                ScreenState.ScreenIdle -> {
                    Logger2.debug("OnGridSolarCalculatorFragment", "AppRating")
                    // loggedIn acts as a once-only latch: the first idle state sets it and
                    // schedules the prompt, and later idle states go straight to reset.
                    if(!fragment.ratingViewModel.loggedIn) {
                        fragment.ratingViewModel.loggedIn = true
                        fragment.lifecycleScope.launch {
                            // The prompt appears 3000 ms after the idle state, and because it runs
                            // on lifecycleScope, the wait and the dialog are cancelled if the
                            // fragment is destroyed first.
                            delay(3000)
                            // The handlers are reassigned each time the prompt is scheduled, since
                            // ratingDialog is shared with the ScreenRefreshing branch, which reads
                            // its rating bar.
                            fragment.ratingDialog.onPositive = {
                                if (fragment.networkChecker.isConnected()) {
                                    fragment.ratingDialog.dismiss()
                                    val ratingViewModel =
                                        fragment.ratingViewModel
                                    val rating = fragment.ratingDialog.binding.ratingBar.rating.toInt()
                                    val comment = fragment.ratingDialog.binding.feedbackInput.text.toString()
                                    // The submit runs on viewModelScope, so it is tied to the view
                                    // model rather than to the fragment's lifecycle.
                                    ratingViewModel.viewModelScope.launch { SubmitRatingAction(ratingViewModel, rating, comment)() }
                                } else {
                                    fragment.showToast(fragment.getString(R.string.network_error_no_internet))
                                }
                            }
                            fragment.ratingDialog.onNegative = {
                                fragment.ratingDialog.dismiss()
                            }
                            val dialogBinding = fragment.ratingDialog.binding
                            // The bar is set to 5 and the feedback field is emptied, so a reopened
                            // dialog does not show the previous entry.
                            dialogBinding.ratingBar.rating = 5f
                            dialogBinding.feedbackInput.text?.clear()
                            fragment.ratingDialog.show()
                        }
                    }
                    // reset runs on every idle state, whether or not the prompt was scheduled.
                    fragment.ratingViewModel.reset()
                }
                ScreenState.ScreenRefreshing -> {
                    Logger2.debug("OnGridSolarCalculatorFragment", "RatingSubmitSuccess")
                    fragment.progressDialog.dismiss()
                    fragment.ratingViewModel.reset()
                    // The rating is read back from the dialog's bar, which still holds the
                    // submitted value. toInt truncates, so 3.5 becomes 3 and takes the poor-rating
                    // branch, while 4.0 and 5.0 take the good one.
                    val rating = fragment.ratingDialog.binding.ratingBar.rating.toInt()
                    if(rating >= 4) {
                        fragment.ratingSuccessDialog.apply {
                            configure(
                                title = fragment.getString(R.string.alert_success),
                                message = fragment.getString(R.string.good_rating_success_message),
                                positiveText = fragment.getString(R.string.ok),
                                drawableRes = R.drawable.img_confirmation_icon
                            )
                            // Only the good-rating path sends the user to the store listing after
                            // closing the dialog.
                            onPositive = {
                                fragment.ratingSuccessDialog.dismiss()
                                LocaleHelper.openPlayStore(fragment.requireContext())
                            }
                            show()
                        }
                    } else {
                        fragment.ratingSuccessDialog.apply {
                            configure(
                                title = fragment.getString(R.string.alert_success),
                                message = fragment.getString(R.string.poor_rating_success_message),
                                positiveText = fragment.getString(R.string.ok),
                                drawableRes = R.drawable.img_confirmation_icon
                            )
                            onPositive = {
                                fragment.ratingSuccessDialog.dismiss()
                            }
                            show()
                        }
                    }
                }
                // The error and empty states only log and reset; they touch no dialog.
                ScreenState.ScreenError -> {
                    Logger2.debug("OnGridSolarCalculatorFragment", "RatingNotNowSuccess")
                    fragment.ratingViewModel.reset()
                }
                ScreenState.ScreenEmpty -> {
                    Logger2.debug("OnGridSolarCalculatorFragment", "RatingNotNowFailed")
                    fragment.ratingViewModel.reset()
                }
                // The hidden state is ignored, and unlike the other states apart from loading, it
                // does not call reset.
                ScreenState.ScreenHidden -> {}
                // This branch closes the progress dialog, resets, and shows a generic error toast
                // instead of a result dialog.
                ScreenState.ScreenSuccess -> {
                    Logger2.debug("OnGridSolarCalculatorFragment", "RatingSubmitFailed")
                    fragment.progressDialog.dismiss()
                    fragment.ratingViewModel.reset()
                    fragment.showToast(fragment.getString(R.string.network_error_common))
                }
            }
        }
    }
}
