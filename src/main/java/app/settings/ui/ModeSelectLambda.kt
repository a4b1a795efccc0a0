/*
 * Builds the handler for a dark mode pick. An item with a null id is ignored; otherwise, if its id
 * differs from the stored dark mode level, changeDarkMode runs in the fragment's lifecycle scope.
 */
package app.settings.ui

import androidx.lifecycle.lifecycleScope
import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.home.settings.SettingsFragment
import kotlinx.coroutines.launch
import app.viewmodel.changeDarkMode

internal val SettingsFragment.ModeSelectLambda: (BottomSheetSelectionItem) -> Unit
    get() = { item: BottomSheetSelectionItem ->
        item.id?.let { intId ->
            lifecycleScope.launch {
                val oldModeId = sharedViewModel.getDarkModeLevel()
                val selectedId = item.id

                val isDifferent = oldModeId != selectedId
                if (isDifferent) {
                    sharedViewModel.changeDarkMode(
                        checked = intId
                    )
                }
            }
        }

    }
