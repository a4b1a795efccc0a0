/*
 * Builds the handler for a language pick. An item with a null id is ignored; otherwise, if its id
 * differs from the stored language level, a coroutine in the fragment's lifecycle scope switches
 * the app language.
 */
package app.settings.ui

import androidx.lifecycle.lifecycleScope
import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.home.settings.SettingsFragment
import kotlinx.coroutines.launch
import app.viewmodel.LanguageChangeContinuation

internal val SettingsFragment.LanguageSelectLambda: (BottomSheetSelectionItem) -> Unit
    get() = { item: BottomSheetSelectionItem ->
        item.id?.let { intId ->
            lifecycleScope.launch {
                val oldLanguageId = sharedViewModel.getAppLanguageLevel()
                val selectedId = item.id

                val isDifferent = oldLanguageId != selectedId
                if (isDifferent) {
                    LanguageChangeContinuation(sharedViewModel).changeAppLanguage(
                        languageId = intId
                    )
                }
            }
        }

    }
