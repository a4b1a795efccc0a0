package app.settings.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.lorriro.smart.view.home.settings.CommonProductSettingsFragment

internal suspend fun collectUiState(fragment: CommonProductSettingsFragment) {
    // Collects the UI state bound to the fragment's lifecycle
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Suspends until collection of the view model's event flow ends.
        fragment.profileSync()
    }
}
