/*
 * Shows the user's fan groups as a list and lets them open a group's fans, create a group or pick
 * from the group list. onCreateView looks up four required child views by hand and packs them into
 * a CardBinding. onViewCreated wires the adapter, the click handlers and the two buttons, starts
 * the UI-state collector and fetches all groups. Each resume also asks the activity-shared
 * dashboard view model to refresh the groups. Opening a group writes the group's id to that view
 * model and posts an event before navigating.
 */
package com.lorriro.smart.view.fan.imagina

import app.fan.imagina.FanGroupNameUpdater

import app.model.BottomSheetSelectionItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.dashboard2.ImaginaDashboardViewModel
import app.dashboard2.FetchAllGroupsCoroutine
import app.dashboard2.RequestGroupsRefreshCoroutine
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.databinding.CardBinding
import app.fan.imagina.FanGroupItemClickHandler
import app.fan.imagina.FanGroupMenuClickHandler
import app.fan.imagina.FanGroupUiStateCollector
import app.fan.imagina.HiltFanGroupFragmentBase
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.FanGroupAdapter
import app.ui.state.DeviceEvent
import app.viewmodel.ProfileFormViewModel
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import app.base.navigate

/**
 * The lateinit adapter, sheets and dialogs are never assigned in this class, so they must be set
 * before onViewCreated; reading any of them earlier throws UninitializedPropertyAccessException.
 */
class ImaginaFanGroupFragment : HiltFanGroupFragmentBase() {
    lateinit var binding : CardBinding
    lateinit var imaginaFanGroupAdapter : FanGroupAdapter
    lateinit var fanGroupSheetFragment : SelectionBottomSheet
    lateinit var fanGroupListFragment : SelectionBottomSheet
    lateinit var addRemoveFanBottomSheetFragment: SelectionBottomSheet
    lateinit var fanGroupPopup : SnackbarDialog
    lateinit var confirmationDialog : MessageDialog
    /**
     * activityViewModels gives the same instances to every fragment in the hosting activity, so
     * the values written here are visible to the sheets and screens that follow.
     */
    val fanViewModel : ProfileFormViewModel by activityViewModels()
    val imaginaViewModel : ImaginaDashboardViewModel by activityViewModels()


    override fun onCreateView(
        inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?
    ) : View {
        val view = inflater.inflate(R.layout.fragment_imagina_fan_group, container, false)
        // Tracks the view being looked up so a missing one can be reported by name
        var id = R.id.btn_all_fans
        val btnAllFans = ViewBindings.findChildViewById<Button>(view, R.id.btn_all_fans)
        if (btnAllFans != null) {
            id = R.id.btn_create_group
            val btnCreateGroup = ViewBindings.findChildViewById<Button>(view, R.id.btn_create_group)
            if (btnCreateGroup != null) {
                id = R.id.rv_fan_group
                val rvFanGroup = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_fan_group)
                if (rvFanGroup != null) {
                    id = R.id.tv_no_group_hint
                    val tvNoGroupHint = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_no_group_hint)
                    if (tvNoGroupHint != null) {
                        // The cast throws ClassCastException if the layout's root is not a
                        // ConstraintLayout.
                        binding = CardBinding(1, btnAllFans, btnCreateGroup, tvNoGroupHint, view as ConstraintLayout, rvFanGroup)
                        return binding.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        // This is launched in the view model's scope, not the fragment's, so a refresh started on
        // resume keeps running after the fragment pauses.
        imaginaViewModel.viewModelScope.launch { RequestGroupsRefreshCoroutine(imaginaViewModel).run() }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.extra as RecyclerView).apply {
            adapter = imaginaFanGroupAdapter
            // A span count of 1 lays the groups out in a single column.
            this.layoutManager = GridLayoutManager(context, 1)
        }
        // A group's card opens its fans' dashboard, its menu icon the group menu (fans, name, delete).
        imaginaFanGroupAdapter.onItemClick = FanGroupItemClickHandler(this)
        imaginaFanGroupAdapter.onMenuClick = FanGroupMenuClickHandler(this)
        (binding.subViewGone as Button).setOnClickListener {
            // The group list sheet opens only when the adapter already holds groups; otherwise the
            // user sees a toast asking them to add a group first.
            if (imaginaFanGroupAdapter.items.isNotEmpty()) {
                fanGroupListFragment.show(childFragmentManager, null)
            } else {
                showToast(getString(R.string.group_is_empty_add_group_first))
            }
        }
        (binding.subViewUnactive as Button).setOnClickListener {
            //Create group
            showAddDialog()
        }
        // This is tied to the view's lifecycle, so collection stops when the view is destroyed and
        // starts again with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            FanGroupUiStateCollector(this@ImaginaFanGroupFragment).collect()
        }
        // onViewCreated runs before onResume, so on first display both this fetch and the resume
        // refresh are launched.
        loadFanGroups()
    }

    fun loadFanGroups() {
        imaginaViewModel.viewModelScope.launch { FetchAllGroupsCoroutine(imaginaViewModel).run() }
    }

    /** The name sheet for a new group; the entered name creates it (FanGroupNameUpdater). */
    fun showAddDialog() {
        // Both fields are written on the shared view model before the sheet is shown. The item
        // list is replaced, not appended to, so the sheet starts with a single name entry.
        fanViewModel.filterText = getString(R.string.create_group)
        fanViewModel.items = mutableListOf(
            BottomSheetSelectionItem(type = 8, title = getString(R.string.group_name))
        )
        // The handler is assigned again on every call, so this sheet's selection always goes to
        // the name updater built for this fragment.
        fanGroupSheetFragment.onItemSelected = FanGroupNameUpdater(this)
        fanGroupSheetFragment.show(childFragmentManager, null)
    }

    fun navigateToFanDashboard(groupId : Int, groupName : String) {
        // Both fields are set before the event is posted, so anything reacting to ReadAllFansDashboardData
        // already sees this group's id.
        imaginaViewModel.ignoreStateData = true
        imaginaViewModel.connectedDeviceId = groupId
        imaginaViewModel.postCommunicationState(DeviceEvent.ReadAllFansDashboardData)
        // The group name goes to the dashboard under the "title" key; the group id travels through
        // the view model instead.
        val arguments = bundleOf("title" to groupName)
        navigate(R.id.action_fragment_imagina_fan_group_to_fragment_imagina_fan_dashboard, bundle = arguments)

    }


}
