/*
 * Routes three Android callback interfaces (activity results, bottom-navigation selections and tab
 * titling) through one class, choosing the screen-specific handling by the integer kind and
 * casting target to the screen it acts on. Each kind pairs with exactly one target type, so a
 * mismatched pair fails with a ClassCastException at the first cast. Handlers read and write
 * fields on that screen, its view model and its binding rather than keeping state of their own.
 * Tab titling ignores kind, navigation distinguishes two kinds, and activity results distinguish
 * six branches, with any unlisted kind falling to the Wi-Fi settings screen.
 */
package app.dispatch2

import android.app.Activity
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.lorriro.smart.view.base.SocialLoginActivity
import app.communication.CommunicationArgs
import com.google.firebase.auth.GoogleAuthProvider
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.common.api.ApiException
import heater.ui.HeaterSmartTabFragment
import app.logging.Logger2
import com.google.android.material.navigation.NavigationBarView
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import status.ConnectionMode
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import app.state.ConnectionState
import app.state.ProfileState
import app.state.ScanState
import app.viewmodel.updateProfileImage
import com.lorriro.smart.view.home.profile.EditProfileFragment
import java.io.File
import app.viewmodel.WifiConfigStateCollector
import com.lorriro.smart.communication.direct.WifiDirectCommunicationHelper
import com.lorriro.smart.view.configuration.ReconfigurationFragment
import com.lorriro.smart.view.heater.iris.HeaterDashboardFragment
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationFragment
import com.lorriro.smart.view.pump.PumpDashboardActivity
import com.lorriro.smart.view.talvizo.TalviZoDashboardFragment
import com.lorriro.smart.view.wifi.WiFiSettingsVeranoIrisFragment
import com.lorriro.smartv2.R
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.auth.FirebaseAuth

/**
 * Shared callback whose behaviour is selected by [kind]; [target] is the object it acts on.
 */
class MultiCallback(
    val target: Any?,
    val kind: Int
) : ActivityResultCallback<ActivityResult>, NavigationBarView.OnItemSelectedListener, TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Used as the TabLayoutMediator strategy whatever kind is; target must be a
     * HeaterSmartTabFragment.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val f = target as HeaterSmartTabFragment
        // Each tabTitles entry is read as a Number and turned into a string resource id, so
        // position 2 shows the string for tabTitles[2]; position must be within tabTitles.
        tab.setText(f.getString((f.tabTitles[position] as Number).toInt()))
    }

    /**
     * Maps bottom-navigation items to pager pages with smooth scrolling; returning true in every
     * case lets the bar show the tapped item as selected even when no page matches.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (kind) {
            // Kind 10 drives the four-page heater dashboard; every other kind falls to the
            // two-page branch below.
            10 -> {
                val f = target as HeaterDashboardFragment
                when (item.itemId) {
                    R.id.fragment_status -> f.binding.pager.setCurrentItem(0, true)
                    R.id.fragment_smart -> f.binding.pager.setCurrentItem(1, true)
                    R.id.fragment_scheduler -> f.binding.pager.setCurrentItem(2, true)
                    R.id.fragment_usage -> f.binding.pager.setCurrentItem(3, true)
                }
                return true
            }
            else -> {
                // Only status and smart exist here, so any other item id leaves the pager where it
                // is.
                val f = target as TalviZoDashboardFragment
                when (item.itemId) {
                    R.id.fragment_status -> f.binding.pager.setCurrentItem(0, true)
                    R.id.fragment_smart -> f.binding.pager.setCurrentItem(1, true)
                }
                return true
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            // Kind 6 finishes Google sign-in and passes the credential to Firebase; a cancelled
            // result is ignored, while any other code, including errors, is decoded.
            6 -> {
                val f = target as SocialLoginActivity
                if (result.resultCode != Activity.RESULT_CANCELED) {
                    // Read the Google sign-in outcome carried by the result intent
                    val data = result.data
                    // A missing intent or missing account becomes a failed result carrying the
                    // returned status or an internal error, so later steps always have a status to
                    // test.
                    val signInResult = if (data == null) {
                        GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR)
                    } else {
                        val extraStatus = data.getParcelableExtra<Status>("googleSignInStatus")
                        val extraAccount = data.getParcelableExtra<GoogleSignInAccount>("googleSignInAccount")
                        if (extraAccount == null) {
                            GoogleSignInResult(null, extraStatus ?: Status.RESULT_INTERNAL_ERROR)
                        } else {
                            GoogleSignInResult(extraAccount, Status.RESULT_SUCCESS)
                        }
                    }
                    val status = signInResult.status
                    val signedInAccount = signInResult.signInAccount
                    // Status codes of zero or below count as success, and only with an account
                    // present; anything else is wrapped as an ApiException so one catch handles
                    // every failure.
                    val task: Task<GoogleSignInAccount> = if (status.statusCode <= 0 && signedInAccount != null) {
                        Tasks.forResult(signedInAccount)
                    } else {
                        Tasks.forException(ApiExceptionUtil.fromStatus(status))
                    }
                    try {
                        // getResult rethrows the wrapped ApiException, sending failures to the
                        // catch block below.
                        val acct3 = task.getResult(ApiException::class.java)!!
                        val c1 = acct3.idToken!!
                        val credential = GoogleAuthProvider.getCredential(c1, null)
                        val mAuth = FirebaseAuth.getInstance()
                        // The Firebase completion listener is tied to the activity, so it is not
                        // delivered after the activity stops.
                        mAuth.signInWithCredential(credential).addOnCompleteListener(f, f.onCompleteListener)
                    } catch (ex: ApiException) {
                        // The error is shown only when the exception carries a message.
                        ex.message?.let { msg ->
                            val msg1 = f.getString(R.string.login_failed)
                            f.showLoginError(msg1, msg)
                        }
                    }
                }
            }
            // Kind 8: success moves reconfiguration to the Ready scan state; otherwise the user
            // leaves by navigating up inside HomeActivity or by finishing any other host activity.
            8 -> {
                val f = target as ReconfigurationFragment
                if (result.resultCode == Activity.RESULT_OK) {
                    f.reconfigurationViewModel.emitState(ScanState.Ready)
                } else {
                    if (f.requireActivity() is HomeActivity) {
                        f.findNavController().navigateUp()
                    } else {
                        f.requireActivity().finish()
                    }
                }
            }
            13 -> {
                // Kind 13 behaves like kind 8 but always navigates up on a non-OK result.
                val f = target as AddProductConfigurationFragment
                if (result.resultCode == Activity.RESULT_OK) {
                    f.addProductViewModel.emitState(ScanState.Ready)
                } else {
                    f.findNavController().navigateUp()
                }
            }
            // Kind 16 handles a picked profile image, showing it at once and starting its upload.
            16 -> {
                val f = target as EditProfileFragment
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        val uri = result.data?.data
                        if (uri != null) {
                            // imagePath is set before the upload check because the file name below
                            // is derived from it.
                            f.viewModel.imagePath = uri.path
                            f.binding.ivProfileImg.setImageURI(uri)
                            val viewModel = f.viewModel
                            // Start the upload unless one is already in progress
                            if (viewModel.state.value !is ProfileState.ProfileImageUploadRequested) {
                                // Only the last path segment is sent, so a path of /images/abc.jpg
                                // gives abc.jpg.
                                val name = File(viewModel.imagePath).name
                                Logger2.debug("ProfileEditViewModel", "Profile Image : Filename :$name")
                                viewModel.updateProfileImage(name)
                            }
                        } else {
                            f.showErrorSnackbar(f.getString(R.string.unable_to_pick_image))
                        }
                    }
                    // Error result; the message comes in the "extra.error" extra
                    64 -> f.showErrorSnackbar(result.data?.getStringExtra("extra.error") ?: "Unknown Error!")
                    else -> f.showErrorSnackbar(f.getString(R.string.image_pick_cancelled))
                }
            }
            // Kind 17: success starts connection setup only when the product has a MAC id; any
            // other result disconnects before finishing the activity.
            17 -> {
                val f = target as PumpDashboardActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    if (f.myProduct.macId != null) {
                        f.viewModel.setUiState(ConnectionMode.Initializing)
                    } else {
                        f.showMessageSnackbar(f.getString(R.string.mac_id_not_found), true, null)
                    }
                } else {
                    f.viewModel.disconnect()
                    f.finish()
                }
            }
            else -> {
                // Any kind not listed above lands here, so this target must be the Wi-Fi settings
                // screen.
                val f = target as WiFiSettingsVeranoIrisFragment
                if (result.resultCode != Activity.RESULT_OK) {
                    Logger2.debug("AP Mode", "Not Connected to desired network")
                    return
                }
                Logger2.debug("AP Mode", "Connected to desired network")

                val handler = f.mainHandler
                f.backPressedCallback?.let { handler.removeCallbacks(it) }

                f.backPressedCallback?.let { handler.removeCallbacks(it) }
                // The new runnable is stored in backPressedCallback so a later removeCallbacks can
                // cancel it before it runs 30 * 1000 = 30000 ms from now.
                val runnable = androidx.activity.ActionRunnable(f, 13)
                f.backPressedCallback = runnable
                handler.postDelayed(runnable, 30 * 1000L)

                // The connection arguments use the address and port from the product config and
                // are also kept on the view model as connectionMonitor.
                val args = CommunicationArgs(f.requireContext(), f.wifiViewModel.myProduct, ipAddress = f.productConfig.ipAddress, port = f.productConfig.port)
                f.wifiViewModel.connectionMonitor = args
                // Connecting until the heater's socket is up: the collector launched below posts
                // Connected then, and the credentials are sent on it.
                f.wifiViewModel.updateState(ConnectionState.Connecting)

                // The helper is stored on the view model before connect() so the collector
                // launched next can reach it.
                val communicationHelper = WifiDirectCommunicationHelper(args)
                f.wifiViewModel.communicationHelper = communicationHelper
                communicationHelper.connect()
                // Launching in viewModelScope ties the collector's lifetime to the view model, so
                // it is cancelled when the view model is cleared.
                f.wifiViewModel.viewModelScope.launch { WifiConfigStateCollector(f.wifiViewModel).collectCommunicationState() }
            }
        }
    }
}
