package app.settings.ui

import androidx.lifecycle.y_2
import com.lorriro.smart.view.home.settings.CommonProductSettingsFragment

internal suspend fun collectUiState(fragment: CommonProductSettingsFragment) {
    // Collects the UI state bound to the fragment's lifecycle
    y_2.a(fragment) {
        // Suspends until collection of the view model's event flow ends.
        fragment.profileSync()
    }
}
