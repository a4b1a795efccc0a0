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
import app.settings.ui.collectUiStateCoroutine
import app.state.SubmitState
import app.ui.adapter.SelectionAdapter
import app.viewmodel.ProfileFormViewModel
import app.viewmodel.SettingsViewModel
import app.viewmodel.settingsProfileCoroutine
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBindings as ViewLookup

/**
 * Shows the settings list and keeps the progress-dialog flag across instance-state recreation.
 */
class SettingsFragment : BaseHiltSettingsFragment() {
    lateinit var settingsAdapter: SelectionAdapter
    private var settingsItemDecoration: SnackbarDialog? = null
    private var layoutManager: LinearLayoutManager? = null

    val sharedViewModel: SettingsViewModel by viewModels()
    val settingsViewModel: ProfileFormViewModel by activityViewModels()
    private var settingsListener: SelectionBottomSheet? = null
    var showProgress = false

    lateinit var binding: GroupBinding2
    companion object {
        private const val REQUEST_CODE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        val recyclerView = ViewLookup.findChildViewById<RecyclerView>(view, R.id.recycler_view)
        // The list is required; without it the fragment fails at inflation, naming the missing ID.
        if (recyclerView == null) {
            val resourceName = view.resources.getResourceName(R.id.recycler_view)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = GroupBinding2(view as ConstraintLayout, recyclerView, 3)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the layout manager and adapter keeps them from holding the destroyed view
        // hierarchy.
        binding.container.layoutManager = null
        binding.container.adapter = null
    }

    override fun onResume() {
        super.onResume()
        if (showProgress) {
            // Cleared before scheduling the dismiss, so a later resume does not schedule it again.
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
        savedInstanceState?.let { state ->
            showProgress = state.getBoolean("show_progress", false)
        }
        // Collection runs in lifecycleScope, so it is cancelled when the fragment is destroyed.
        lifecycleScope.launch {
            collectUiStateCoroutine(this@SettingsFragment)
        }
        val viewModel = sharedViewModel
        // Reset to Idle before the load starts, so collectors begin from a neutral state rather
        // than an earlier result.
        viewModel.state.value = SubmitState.Idle
        // The profile load runs on the IO dispatcher, off the main thread.
        CoroutineScope(Dispatchers.IO).launch { settingsProfileCoroutine(viewModel) }
    }

}
