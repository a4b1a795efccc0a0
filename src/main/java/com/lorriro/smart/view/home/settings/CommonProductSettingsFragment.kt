/*
 * Shows three on/off settings (vibration, voice alarm and notifications) in a RecyclerView,
 * reading each switch's state from a fragment-scoped settings view model. The view is bound by
 * hand, and onViewCreated then starts screen setup and UI-state collection as separate coroutines.
 * populateList rebuilds the adapter's items from the view model, sets a network-state handler for
 * switch changes and attaches the adapter and layout manager to the list. onDestroyView detaches
 * the adapter again.
 */
package com.lorriro.smart.view.home.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.GroupBinding2
import app.dialog.SnackbarDialog
import app.model.SettingsItem
import app.settings.ui.BaseHiltProductFragment
import app.settings.ui.collectUiState
import app.settings.ui.initScreen
import app.settings.ui.NetworkStateHandler
import app.ui.adapter.SettingsSwitchAdapter
import app.viewmodel.SettingsViewModel
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CommonProductSettingsFragment : BaseHiltProductFragment() {

    lateinit var commonProductSettingsAdapter: SettingsSwitchAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    val viewModel: SettingsViewModel by viewModels() // keep viewModel unchanged over lifeCycle of fragment
    /**
     * Reads the lateinit field on each access, so any use before assignment throws
     * UninitializedPropertyAccessException.
     */
    private val adapter: SettingsSwitchAdapter get() = commonProductSettingsAdapter // Use a getter for the adapter
    companion object{
        private const val DEFAULT_VALUE = 0
    }
    lateinit var vgSnackbar: SnackbarDialog
    private lateinit var binding: GroupBinding2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.common_settings))
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_common_product_settings, container, false)
        val id: Int = R.id.recycler_view
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        binding = GroupBinding2(view as ConstraintLayout, recyclerView, 0)
        return binding.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        (binding.container as RecyclerView).adapter = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each launch is its own coroutine, so a suspension in initScreen does not delay
        // collection, and both are cancelled when the fragment is destroyed.
        lifecycleScope.launch {
            initScreen()
        }
        lifecycleScope.launch {
            collectUiState(this@CommonProductSettingsFragment)
        }
    }

    /**
     * The list is cleared and redrawn first, then filled only after all three statuses have been
     * fetched, because the whole list is built before addAll runs. If any fetch throws, the
     * adapter stays empty.
     */
    suspend fun populateList() {
        with(adapter){
            items.clear()
            notifyDataSetChanged()
            // requireContext throws IllegalStateException if the fragment is no longer attached
            // when this resumes.
            this.items.addAll(getProductSettingsList(requireContext())) // copies data from new list to adapter internal mutable list
            notifyDataSetChanged()
        }
        // The created layout manager is not used; the injected one is attached below
        LinearLayoutManager(context)
        with(adapter){
            onCheckedChange=NetworkStateHandler(this@CommonProductSettingsFragment)
        }
        (binding.container as RecyclerView).apply {
            // Qualified with the fragment because inside apply a bare adapter would resolve to the
            // RecyclerView's own property.
            adapter = this@CommonProductSettingsFragment.adapter
            layoutManager = linearLayoutManager
        }

    }
    /**
     * The three suspend calls run one after another in list order, giving items with ids 1, 2 and
     * 3.
     */
    private suspend fun getProductSettingsList(context: Context): List<SettingsItem> = listOf(
        SettingsItem(id = 1, title = context.getString(R.string.vibration), checked = viewModel.getVibrationStatus()),
        SettingsItem(id = 2, title = context.getString(R.string.voice_alarm), checked = viewModel.getVoiceAlarmStatus()),
        SettingsItem(id = 3, title = context.getString(R.string.notifications), checked =  viewModel.getNotificationStatus()),
    )

}
