package app.settings.ui

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.home.settings.CommonProductSettingsFragment

internal suspend fun collectUiState(fragment: CommonProductSettingsFragment) {
    // Collects the UI state bound to the fragment's lifecycle
    fragment.whenStarted {
        // Suspends until collection of the view model's event flow ends.
        fragment.profileSync()
    }
}
