/*
 * Shows the assistance items for one product category in a RecyclerView, using the category id
 * from the fragment arguments to set the toolbar title. The view is bound by hand, and then the
 * adapter and layout manager held in fields are attached. A click handler and a state collector
 * are wired to this fragment, and the shared view model is asked to load the data. onDestroyView
 * detaches both from the RecyclerView so they can be attached again to a recreated view.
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
import app.service.CommonUtils
import app.ui.adapter.SettingsItemAdapter2
import app.viewmodel.UserProfileViewModel
import app.viewmodel.getUserAssistance
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import profile.AssistanceResultHandler
import profile.UserAssistanceModelFragmentBase
import profile.UserAssistanceModelStateCollector

/**
 * A simple [Fragment] subclass.
 */
@AndroidEntryPoint
class UserAssistanceModelFragment : UserAssistanceModelFragmentBase(){
    /**
     * Must be assigned before onViewCreated runs, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userAssistanceModelAdapter: SettingsItemAdapter2
    lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var binding: ProfileSettingsBinding
    /**
     * Scoped to the host activity, so other fragments of that activity get this same instance and
     * its data outlives this fragment.
     */
    val viewModel: UserProfileViewModel by activityViewModels()
    companion object{
        private const val DEFAULT_VALUE = 0
    }
    lateinit var vgSnackbar: SnackbarDialog
    var selectedCategoryId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments, and a missing key
        // gives 0 rather than null.
        selectedCategoryId = requireArguments().getInt("selected_category_id")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_user_assistance_model, container, false)
        val id: Int = R.id.recycler_view
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
        binding = ProfileSettingsBinding(view as ConstraintLayout, recyclerView, 4)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A LayoutManager can belong to only one RecyclerView at a time, so this field-held
        // manager must be released here or attaching it to a recreated view throws
        // IllegalArgumentException.
        binding.recyclerView.layoutManager = null
        binding.recyclerView.adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val productType = selectedCategoryId ?: -1
        val titleRes = CommonUtils.productTypeName(requireContext(), productType)
        setToolbarTitle(titleRes)

        // The created layout manager is not used; the injected one is attached below
        LinearLayoutManager(context)

        binding.recyclerView.apply {
            adapter = userAssistanceModelAdapter
            layoutManager = linearLayoutManager
        }

        userAssistanceModelAdapter.onItemClick = AssistanceResultHandler(this)
        lifecycleScope.launch {
            UserAssistanceModelStateCollector(this@UserAssistanceModelFragment)
                .collectUiState()
        }
        // Launched in the view model's scope, so the load keeps running if this view is destroyed
        // and is cancelled only when the activity-scoped view model is cleared.
        viewModel.viewModelScope.launch {
            viewModel.getUserAssistance()
        }
    }


}
