/*
 * Sets up the account menu screen: onViewCreated creates the adapter and layout manager, then
 * starts two collectors on the view lifecycle scope. The logout and deactivate dialogs are built
 * on the first request and returned again on later calls. Each dialog is wired to its own positive
 * and negative action objects that hold this fragment. The remaining two methods forward to the
 * view model and to navigation.
 */
package com.lorriro.smart.view.home.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ProfileSettingsBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.ui.adapter.ItemListAdapter
import app.viewmodel.ProfileSettingsViewModel
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import profile.ProfileSettingsCancelAction
import profile.ProfileSettingsConfirmAction
import profile.ProfileSettingsDismissAction
import profile.ProfileSettingsFragmentBase
import profile.ProfileSettingsLogoutAction
import profile.ProfileSettingsRecyclerCollector
import profile.ProfileSettingsUiStateCollector

/**
 * The account menu: preferred language, privacy policy, terms of use, deactivate account and log
 * out, each behind its own confirmation.
 */
class ProfileSettingsFragment : ProfileSettingsFragmentBase() {

    val viewModel: ProfileSettingsViewModel by viewModels()
    lateinit var binding: ProfileSettingsBinding
    lateinit var adapter: ItemListAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var vgSnackbar: SnackbarDialog
    private lateinit var logoutDialog: MessageDialog
    private lateinit var deactivateDialog: MessageDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProfileSettingsBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before the launches below. lifecycleScope uses the immediate main dispatcher, so
        // each launched collector starts running at once, before this method returns, and already
        // sees these fields set.
        adapter = ItemListAdapter(requireActivity())
        linearLayoutManager = LinearLayoutManager(requireContext())
        // Two separate coroutines, so one collector's suspension does not hold up the other; both
        // are cancelled when the view is destroyed, not when the fragment is.
        viewLifecycleOwner.lifecycleScope.launch { ProfileSettingsUiStateCollector(this@ProfileSettingsFragment).collectUIState() }
        viewLifecycleOwner.lifecycleScope.launch { ProfileSettingsRecyclerCollector(this@ProfileSettingsFragment).collect() }
    }

    /**
     * Built once per fragment instance: the user's name is read on the first call only, so a later
     * change to it does not reach the message. viewModel.user must be non-null at that first call,
     * or the !! throws.
     */
    fun getLogoutDialog(): MessageDialog {
        if (!::logoutDialog.isInitialized) {
            logoutDialog = MessageDialog(requireActivity())
            logoutDialog.configure(
                title = getString(R.string.logout),
                message = String.format(getString(R.string.logout_desc), viewModel.user!!.fullName),
                positiveText = getString(R.string.yes),
                negativeText = getString(R.string.no)
            )
            logoutDialog.onPositive = ProfileSettingsConfirmAction(this)
            logoutDialog.onNegative = ProfileSettingsDismissAction(this)
        }
        return logoutDialog
    }

    fun getDeactivateDialog(): MessageDialog {
        // Same lazy pattern as the logout dialog, but its text needs no user data.
        if (!::deactivateDialog.isInitialized) {
            deactivateDialog = MessageDialog(requireActivity())
            deactivateDialog.configure(
                title = getString(R.string.deactivate_account),
                message = getString(R.string.deactivate_account_desc),
                positiveText = getString(R.string.yes),
                negativeText = getString(R.string.cancel)
            )
            deactivateDialog.onPositive = ProfileSettingsLogoutAction(this)
            deactivateDialog.onNegative = ProfileSettingsCancelAction(this)
        }
        return deactivateDialog
    }

    /** Loads the stored user; its arrival builds the menu. */
    fun handleRecyclerAction() {
        viewModel.requestProfileData()
    }

    /** The preferred language is chosen in the app settings. */
    fun downloadExcelFile() {
        navigate(R.id.navigation_settings)
    }
}
