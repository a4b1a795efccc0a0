/*
 * Shows the settings screen as a RecyclerView and sends each row click either to navigation or to
 * a selection bottom sheet. Before the sheet opens, its choices are placed in the activity-scoped
 * ProfileFormViewModel, and the sheet hands the picked item to the lambda set in its
 * onItemSelected. onViewCreated restores the showProgress flag, starts UI state collection, sets
 * the submit state to Idle and then runs SettingsProfileCoroutine on the IO dispatcher. The
 * showProgress flag is kept in the saved state and is used up once in onResume.
 */
package com.lorriro.smart.view.home.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.GroupBinding2
import app.dialog.SnackbarDialog
import app.settings.ui.BaseHiltSettingsFragment
import app.settings.ui.SelectionBottomSheet
import app.settings.ui.collectUiState
import app.settings.ui.LanguageSelectLambda
import app.settings.ui.ModeSelectLambda
import app.model.BottomSheetSelectionItem
import app.model.SettingsItem
import app.state.SubmitState
import app.ui.adapter.SelectionAdapter
import app.viewmodel.ProfileFormViewModel
import app.viewmodel.SettingsViewModel
import app.viewmodel.SettingsProfileCoroutine
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBindings

class SettingsFragment : BaseHiltSettingsFragment() {
    lateinit var settingsAdapter: SelectionAdapter
    var settingsItemDecoration: SnackbarDialog? = null
    var layoutManager: LinearLayoutManager? = null

    val sharedViewModel: SettingsViewModel by viewModels()
    /**
     * Activity-scoped, so the title and items staged here are shared with any other fragment of
     * the same activity.
     */
    val settingsViewModel: ProfileFormViewModel by activityViewModels()
    /**
     * While null, showSelection returns at once and stages nothing.
     */
    var settingsListener: SelectionBottomSheet? = null
    /**
     * Cleared the first time onResume finds it set, so each raised flag leads to one delayed
     * dismiss.
     */
    var showProgress = false

    lateinit var binding: GroupBinding2
    companion object {
        private const val REQUEST_CODE = 0
    }

    /**
     * The settings rows (ids as the list builds them): 0 common alert settings, 1 language and
     * 2 dark mode in the selection sheet, 3 app info.
     */
    val onItemClicked: (SettingsItem) -> Unit = { item ->
        when (item.id) {
            0 -> navigate(R.id.action_settings_to_common_product_settings)
            // Levels are compared with the one-based row ids; for example, a language level of 2
            // checks the Hindi row.
            1 -> showSelection(
                getString(R.string.language), sharedViewModel.getAppLanguageLevel(),
                listOf(R.string.app_english, R.string.app_hindi, R.string.app_malayalam, R.string.app_tamil),
                LanguageSelectLambda
            )
            // A level of 1 checks On and 2 checks Off; any other level leaves both unchecked.
            2 -> showSelection(
                getString(R.string.dark_mode), sharedViewModel.getDarkModeLevel(),
                listOf(R.string.on, R.string.off), ModeSelectLambda
            )
            3 -> navigate(R.id.action_settings_to_app_info)
        }
    }

    /** Opens the selection sheet with one row a choice, ids from 1, the current one checked. */
    private fun showSelection(title: String, current: Int, choices: List<Int>, onSelected: (BottomSheetSelectionItem) -> Unit) {
        val sheet = settingsListener ?: return
        settingsViewModel.filterText = title
        // The index is zero-based while levels start at 1, so a current value of 0 or above the
        // list size checks no row.
        settingsViewModel.items = choices.mapIndexed { index, textId ->
            BottomSheetSelectionItem(id = index + 1, title = getString(textId), checked = current == index + 1)
        }
        // Replaced on every open, so the sheet reports to the handler of the row that opened it.
        sheet.onItemSelected = onSelected
        sheet.show(childFragmentManager, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
        // Fails fast and names the missing resource instead of leaving a null list.
        if (recyclerView == null) {
            val resourceName = view.resources.getResourceName(R.id.recycler_view)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The cast requires the layout's root to be a ConstraintLayout; any other root throws
        // ClassCastException.
        binding = GroupBinding2(view as ConstraintLayout, recyclerView, 3)
        return binding.root
    }

    override fun onDestroyView() {
        // Clearing the adapter and layout manager stops the destroyed view's RecyclerView from
        // holding them while the fragment itself lives on.
        super.onDestroyView()
        (binding.container as RecyclerView).layoutManager = null
        (binding.container as RecyclerView).adapter = null
    }

    override fun onResume() {
        super.onResume()
        if (showProgress) {
            showProgress = false
            progressDialog.updateTitle("")
            // Dismiss the progress dialog again after three seconds.
            lifecycleScope.launch {
                delay(3000)
                progressDialog.dismiss()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read back in onViewCreated.
        outState.putBoolean("show_progress", showProgress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null on first creation, so the flag keeps its current value.
        savedInstanceState?.let { state ->
            showProgress = state.getBoolean("show_progress", false)
        }
        // Collection runs in the view's lifecycleScope, so it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            collectUiState()
        }
        val viewModel = sharedViewModel
        // Set before the profile job starts, so the new view begins from Idle and not from a state
        // left by an earlier view.
        viewModel.state.value = SubmitState.Idle
        // This scope is tied to no lifecycle, so the job goes on after the view or fragment is
        // gone.
        CoroutineScope(Dispatchers.IO).launch { SettingsProfileCoroutine(viewModel).run() }
    }

}
