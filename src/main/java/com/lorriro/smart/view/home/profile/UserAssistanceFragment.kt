/*
 * Shows the assistance list: onCreateView inflates the layout and wraps its root and RecyclerView
 * in a binding. onViewCreated attaches the adapter with its click handler, starts collecting UI
 * state on the view lifecycle and asks the shared view model to load the data.
 */
package com.lorriro.smart.view.home.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.ProfileSettingsBinding
import app.dialog.SnackbarDialog
import app.ui.adapter.InfoItemAdapter2
import app.viewmodel.UserProfileViewModel
import app.viewmodel.getUserAssistance
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import profile.UserAssistanceFragmentBase
import profile.UserAssistanceItemHandler
import profile.UserAssistanceStateCollector

/** User assistance: the product categories with help documents; a category opens its models. */
class UserAssistanceFragment : UserAssistanceFragmentBase() {

    /**
     * Scoped to the activity, so every fragment there gets the same instance and its data outlives
     * this fragment's view.
     */
    val viewModel: UserProfileViewModel by activityViewModels()
    lateinit var userAssistanceAdapter: InfoItemAdapter2
    lateinit var vgSnackbar: SnackbarDialog
    private lateinit var binding: ProfileSettingsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_user_assistance, container, false)
        // findChildViewById gives null when the layout lacks the id; the exception then names the
        // missing resource.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view))
        // The cast requires the layout's root to be a ConstraintLayout.
        binding = ProfileSettingsBinding(view as ConstraintLayout, recyclerView, 4)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userAssistanceAdapter = InfoItemAdapter2(requireActivity())
        userAssistanceAdapter.onItemClick = UserAssistanceItemHandler(this)
        binding.recyclerView.apply {
            adapter = userAssistanceAdapter
            layoutManager = LinearLayoutManager(context)
        }
        viewLifecycleOwner.lifecycleScope.launch { UserAssistanceStateCollector(this@UserAssistanceFragment).collectUiState() }
        // Runs in viewModelScope, so the load continues if this view is destroyed and stops only
        // when the view model is cleared.
        viewModel.viewModelScope.launch { viewModel.getUserAssistance() }
    }
}
