/*
 * Chooses the splash screen's start-up path from the stored dark mode id. When LocaleHelper
 * reports that id as not selected for the activity, it collects the view model's uiState while the
 * activity is started and then requests the Firebase token. Otherwise it only applies the night
 * mode for that id. Each ScanStatus leads to a single action: a log, a status re-check, a request
 * for app data, finishing, or moving to another screen.
 */
package app.launch.sync

import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.launch.DataSyncActivity
import com.lorriro.smart.view.launch.SplashActivity
import com.lorriro.smart.view.login.LoginActivity
import com.lorriro.smart.view.social.SocialLoginProfileActivity
import com.lorriro.smart.view.welcome.WelcomeActivity
import app.logging.Logger2
import app.service.LocaleHelperHolder
import app.state.ScanStatus
import app.viewmodel.SplashDataContinuation
import app.viewmodel.checkStatus
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SplashInitComponentsContinuation(private val activity: SplashActivity) {

    suspend fun initComponents() {
        val viewModel = activity.viewModel
        // This id decides which branch runs; the else branch reads it again before applying it.
        val selectedId = viewModel.getDarkModeId()
        if (!LocaleHelperHolder.LocaleHelper.isNightModeSelected(selectedId, activity)) {
            // Collect the view model's states while the activity is started
            activity.lifecycleScope.launch {
                // whenStarted runs the collection only while the lifecycle is at least STARTED and
                // suspends it otherwise, so statuses are not handled while the splash is in the
                // background.
                activity.whenStarted {
                    activity.viewModel.uiState
                        .collect(object : FlowCollector<ScanStatus> {
                            override suspend fun emit(value: ScanStatus) {
                                when (value) {
                                    ScanStatus.Unknown -> { }
                                    ScanStatus.Closed -> {
                                        arrayOf<Any>("SplashActivity- Update info API success")
                                            .let { Logger2.debug("WelcomeActivity", *it) }
                                    }
                                    ScanStatus.Failed -> {
                                        arrayOf<Any>("SplashActivity- SyncError")
                                            .let { Logger2.debug("WelcomeActivity", *it) }
                                        // Failed and Completed both log and call checkStatus,
                                        // leaving the next emitted status to pick the route.
                                        activity.viewModel.checkStatus()
                                    }
                                    ScanStatus.Completed -> {
                                        arrayOf<Any>("SplashActivity- SyncFinished")
                                            .let { Logger2.debug("WelcomeActivity", *it) }
                                        activity.viewModel.checkStatus()
                                    }
                                    ScanStatus.Cancelled -> {
                                        // Cancelled, Busy, Paused, Ready and Stopped each map to
                                        // one screen through startActivityAndFinish: Welcome,
                                        // Home, Login, DataSync and SocialLoginProfile
                                        // respectively.
                                        SplashActivity.startActivityAndFinish(activity, WelcomeActivity::class.java)
                                    }
                                    ScanStatus.Busy -> {
                                        SplashActivity.startActivityAndFinish(activity, HomeActivity::class.java)
                                    }
                                    ScanStatus.Paused -> {
                                        SplashActivity.startActivityAndFinish(activity, LoginActivity::class.java)
                                    }
                                    ScanStatus.Ready -> {
                                        SplashActivity.startActivityAndFinish(activity, DataSyncActivity::class.java)
                                    }
                                    is ScanStatus.Idle -> {
                                        // Idle asks for app data through a new
                                        // SplashDataContinuation on the same view model.
                                        SplashDataContinuation(activity.viewModel).requestAppData()
                                    }
                                    ScanStatus.Pending -> {
                                        // Pending closes the splash without opening another
                                        // screen.
                                        activity.finish()
                                    }
                                    ScanStatus.Stopped -> {
                                        SplashActivity.startActivityAndFinish(activity, SocialLoginProfileActivity::class.java)
                                    }
                                }
                            }
                        })
                }
            }
            // This runs as soon as launch returns, without waiting for any status to be collected.
            viewModel.getFirebaseToken()
        } else {
            val nightModeId = viewModel.getDarkModeId()
            // On this path no status is collected and no token is requested; only the night mode
            // is applied.
            LocaleHelperHolder.LocaleHelper.applyNightMode(nightModeId, activity)
        }
    }
}
