/*
 * Reacts to each SubmitState the shared view model's event flow emits, and runs only while the
 * fragment's lifecycle is at least started. Submitting and Loading dismiss the progress dialog,
 * set showProgress and re-apply the stored language or night mode. Saving rebuilds the settings
 * list from scratch and attaches the adapter, and ApiError shows a message. Both Saving and
 * ApiError write Done into the view model's state.
 */
package app.settings.ui

import androidx.lifecycle.whenStarted
import app.model.SettingsItem
import androidx.recyclerview.widget.RecyclerView
import app.state.SubmitState
import com.lorriro.smart.view.home.settings.SettingsFragment
import com.lorriro.smartv2.BuildConfig
import com.lorriro.smartv2.R
import app.service.LocaleHelper

internal suspend fun SettingsFragment.collectUiState() {
    whenStarted {
        sharedViewModel.eventFlow.collect { state ->
            when (state) {
                is SubmitState.Submitting -> {
                    progressDialog.dismiss()
                    showProgress = true
                    val currentLanguage = sharedViewModel.getAppLanguageLevel()
                    LocaleHelper.applyLanguage(requireContext(), currentLanguage)
                }

                is SubmitState.Saving -> {
                    sharedViewModel.state.value = SubmitState.Done

                    progressDialog.dismiss()
                    // Clearing first means each Saving event rebuilds the list instead of
                    // appending a second set of rows.
                    settingsAdapter.items.clear()
                    settingsAdapter.notifyDataSetChanged()

                    // Add the first item manually
                    val commonSettings = getString(R.string.common_settings)
                    val commonSettingsDesc = getString(R.string.common_settings_desc)
                    settingsAdapter.addItem(SettingsItem(id = 0, title = commonSettings, desc = commonSettingsDesc,iconId = R.drawable.ic_settings))

                    val user = sharedViewModel._user

                    // The language row is added only when the user's country is exactly "India",
                    // so elsewhere the list holds ids 0, 2 and 3 and the click handler never sees
                    // id 1.
                    if (user.country == "India") {
                        // Add the second item manually
                        val language = getString(R.string.language)
                        // Maps the stored language level to its label: 1 English, 2 Hindi, 3
                        // Malayalam, 4 Tamil; any other value, such as 0, shows English.
                        val desc = when (sharedViewModel.getAppLanguageLevel()) {
                            1 -> requireContext().getString(R.string.app_english)
                            2 -> requireContext().getString(R.string.app_hindi)
                            3 -> requireContext().getString(R.string.app_malayalam)
                            4 -> requireContext().getString(R.string.app_tamil)
                            else -> requireContext().getString(R.string.app_english)
                        }
                        settingsAdapter.addItem(
                            SettingsItem(
                                id = 1,
                                title = language,
                                desc = desc,
                                iconId = R.drawable.ic_language
                            )
                        )
                    }

                    // Add the third item manually
                    val darkMode = getString(R.string.dark_mode)
                    // Level 1 reads On and level 2 reads Off; any other level, such as 0, also
                    // reads On.
                    val mode = when (sharedViewModel.getDarkModeLevel()) {
                        1 -> requireContext().getString(R.string.on)
                        2 -> requireContext().getString(R.string.off)
                        else -> requireContext().getString(R.string.on)
                    }
                    settingsAdapter.addItem(
                        SettingsItem(
                            id = 2,
                            title = darkMode,
                            desc = mode,
                            iconId = R.drawable.ic_dark_mode
                        )
                    )

                    // Add the fourth item manually
                    val appInfo = getString(R.string.app_info)
                    // The version string resource takes the build's version name as its format
                    // argument.
                    val version = getString(R.string.version, BuildConfig.VERSION_NAME)
                    settingsAdapter.addItem(
                        SettingsItem(
                            id = 3,
                            title = appInfo,
                            desc = version,
                            iconId = R.drawable.ic_app_info
                        )
                    )

                    // Set the click handler on the adapter
                    settingsAdapter.onItemClick = onItemClicked

                    (binding.container as RecyclerView).also {
                        // The adapter and layout manager are attached again on every Saving event,
                        // after the rows are in place.
                        it.adapter = settingsAdapter
                        it.layoutManager = layoutManager
                    }
                }

                is SubmitState.Loading -> {
                    progressDialog.dismiss()
                    showProgress = true
                    val currentMode = sharedViewModel.getDarkModeLevel()
                    LocaleHelper.applyNightMode(currentMode, activity)
                }

                is SubmitState.ApiError -> {
                    progressDialog.dismiss()
                    // settingsItemDecoration is nullable, so when it is absent no message shows;
                    // the state still returns to Done either way.
                    settingsItemDecoration?.showMessage(state.title, state.message)
                    sharedViewModel.state.value = SubmitState.Done
                }

                // Idle clears the progress dialog's title without dismissing the dialog.
                SubmitState.Idle -> progressDialog.updateTitle("")
                SubmitState.Done -> Unit
                is SubmitState.CommonProductSettingsApiSuccess -> {}
                else -> Unit
            }
        }
    }
}
