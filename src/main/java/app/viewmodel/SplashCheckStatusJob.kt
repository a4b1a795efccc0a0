/*
 * Picks the splash screen's next step from stored flags and publishes it as a ScanStatus on
 * viewState. Checks run in a fixed order: first the welcome screen, which also marks the app
 * launched, then login, then a pending social-login profile, then whether a data sync is needed.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.logging.Logger2
import app.state.ScanStatus
import kotlinx.coroutines.launch

fun SplashViewModel.checkStatus() {
    viewModelScope.launch {
        when {
            dataStoreRepository.isShowWelcomeScreen() -> {
                Logger2.error("SplashViewModel", "SplashViewModel- First time , showing welcome")
                dataStoreRepository.markAppLaunched()
                viewState.value = ScanStatus.Cancelled
            }

            !dataStoreRepository.hasUserLoggedIn() -> {
                Logger2.error("SplashViewModel", "SplashViewModel- User need to login")
                viewState.value = ScanStatus.Paused
            }

            else -> {
                Logger2.error("SplashViewModel", "SplashViewModel- User logged in")

                /* ** a social login without a completed profile is sent to the profile screen ** */
                if (dataStoreRepository.getSocialLoginProfileRequired() == true) {
                    Logger2.error("SplashViewModel", "SplashViewModel- Social login profile page required")
                    viewState.value = ScanStatus.Stopped
                } else {
                    // ScanStatus values serve here as routing signals: Ready means a sync is
                    // needed and Busy means data is current.
                    if (isSyncRequired()) {
                        Logger2.error("SplashViewModel", "SplashViewModel- Data sync required")
                        viewState.value = ScanStatus.Ready
                    } else {
                        Logger2.error("SplashViewModel", "SplashViewModel- Data upto date")
                        viewState.value = ScanStatus.Busy
                    }
                }
            }
        }
    }
}
