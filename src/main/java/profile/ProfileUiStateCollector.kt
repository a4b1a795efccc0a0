/*
 * Draws the profile screen from the view model's state flow while the fragment is started. The
 * outer collector waits inside whenStarted, and the nested collector subscribes to the state flow.
 * The renderer turns each state into view updates or an error dialog. After a loading or API-error
 * state, the renderer writes ProfileLoaded back into the same state. That state, like any other
 * unlisted one, falls into the branch that does nothing.
 */
package profile

import android.view.View
import androidx.lifecycle.whenStarted
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lorriro.smart.view.home.profile.ProfileFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.state.ProfileState2

class ProfileUiStateCollector(private val fragment: ProfileFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // whenStarted pauses this collection while the fragment's lifecycle is below STARTED and
        // resumes it once the fragment is started again.
        fragment.whenStarted { UserRefreshCollector(fragment)(this) }
    }

    class UserRefreshCollector(private val fragment: ProfileFragment) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // collect suspends here and hands each emitted state to the renderer in order.
            fragment.viewModel.state.collect(ProfileStateRenderer<ProfileState2>(fragment))
        }

        class ProfileStateRenderer<T>(private val fragment: ProfileFragment) :
            FlowCollector<ProfileState2> {
            override suspend fun emit(`value`: ProfileState2) {
                when (value) {
                    is ProfileState2.ProfileIdle -> {
                        // Idle only updates the progress dialog's title; no profile views change.
                        fragment.progressDialog.updateTitle("")
                    }

                    is ProfileState2.ProfileLoading -> {
                        // Loading is the cue to draw the screen: it reads the profile the view
                        // model already holds, not data carried in the state.
                        fragment.viewModel.profile.also { profile ->
                            fragment.binding.apply {
                                footerText.text = profile.fullName
                                tvEmail.text = profile.email?.trim()
                                // Joins country code and number with a space: code 44 and mobile
                                // 12345 give "44 12345". A null or empty mobile clears the text.
                                tvMobile.text = if (!profile.mobile.isNullOrEmpty()) {
                                    "${profile.countryCode} ${profile.mobile}"
                                } else {
                                    null
                                }
                                tvEmail.visibility = if (profile.email.isNullOrEmpty())
                                    View.GONE
                                else View.VISIBLE

                                // Each status icon copies its text view's visibility, so the
                                // visibility line above must run first. Verification is set only
                                // on a shown icon, and a null flag counts as unverified.
                                ivEmailStatus.visibility = when (tvEmail.visibility ==
                                        View.VISIBLE) {
                                    true -> View.VISIBLE
                                    else -> View.GONE
                                }
                                if (ivEmailStatus.visibility ==
                                    View.VISIBLE
                                ) {
                                    ivEmailStatus.isSelected =
                                        profile.emailVerified ?: false
                                }

                                tvMobile.visibility = if (profile.mobile.isNullOrEmpty())
                                    View.GONE
                                else View.VISIBLE
                                ivMobileStatus.visibility = when (tvMobile.visibility ==
                                        View.VISIBLE) {
                                    true -> View.VISIBLE
                                    else -> View.GONE
                                }
                                if (ivMobileStatus.visibility ==
                                    View.VISIBLE
                                ) {
                                    ivMobileStatus.isSelected =
                                        profile.mobileVerified ?: false
                                }

                                // Glide loads the image URL circle-cropped into listView and
                                // caches both the source and the transformed image on disk. The
                                // placeholder drawable shows while loading and on failure.
                                fragment.requireContext().let { ctx ->
                                    Glide.with(ctx)
                                        .load(profile.profileImageUrl)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .apply(
                                            RequestOptions()
                                                .placeholder(R.drawable.ic_placeholder_user)
                                                .error(R.drawable.ic_placeholder_user)
                                                .circleCrop()
                                        )
                                        .into(listView)
                                }
                                // A country of exactly "India" picks R.string.my_addresses; any
                                // other value, null included, picks R.string.my_address.
                                extraView.text = fragment.getString(
                                    when (fragment.viewModel.profile.country) {
                                        "India" -> R.string.my_addresses
                                        else -> R.string.my_address
                                    }
                                )
                                fragment.progressDialog.dismiss()
                                // Writing ProfileLoaded makes the flow carry a state the when
                                // ignores. The views are not drawn again until another loading
                                // state arrives.
                                fragment.viewModel.state.value =
                                    ProfileState2.ProfileLoaded
                            }
                        }
                    }

                    is ProfileState2.ProfileApiError -> {
                        // An API error shows a dialog with the error message. Retry reruns the
                        // profile load, and Exit calls finishAffinity on the host activity.
                        fragment.vgDialog.apply {
                            configure(
                                title = fragment.getString(R.string.profile_sync_failed),
                                message = value.message,
                                positiveText = fragment.getString(R.string.retry),
                                negativeText = fragment.getString(R.string.exit),
                                drawableRes = R.drawable.img_exclamation
                            )
                            onPositive = RetryDialogAction(fragment)
                            // activity is null once the fragment is detached; in that case Exit
                            // does nothing.
                            onNegative = { fragment.activity?.finishAffinity() }
                            show()
                        }
                        // Resetting the state right after show, before the user chooses, keeps a
                        // later collection from meeting the same error and opening the dialog
                        // again.
                        fragment.viewModel.state.value = ProfileState2.ProfileLoaded
                    }

                    else -> {}
                }
            }
        }
    }
}
