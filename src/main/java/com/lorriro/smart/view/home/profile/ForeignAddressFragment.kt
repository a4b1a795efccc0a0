/*
 * Lets the user edit a free-text address and save it through the profile edit view model. The
 * binding is stored when the view is created. Setup then attaches a text watcher and the click
 * listener, collects UI state in the fragment's lifecycle scope, and starts an edit-profile
 * request job on the IO dispatcher. A tap on save reads the field and launches the update in the
 * view model's scope, unless an image upload request is the current state.
 */
package com.lorriro.smart.view.home.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.viewmodel.EditProfileRequestJob
import app.viewmodel.ProfileEditViewModel
import app.viewmodel.updateForeignAddress
import app.data.VgUser
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.databinding.FragmentForeignAddressBinding
import app.logging.Logger2
import app.state.ProfileState
import dagger.hilt.android.AndroidEntryPoint
import profile.ForeignAddressFragmentBase
import profile.ForeignAddressTextWatcher
import profile.ForeignAddressUiStateCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Address screen for countries other than India; saving sends the field's text to
 * ProfileEditViewModel.
 */
@AndroidEntryPoint
class ForeignAddressFragment : ForeignAddressFragmentBase(), View.OnClickListener {

    lateinit var vgDialog: MessageDialog
    lateinit var user: VgUser
    var loaded = false
    lateinit var binding: FragmentForeignAddressBinding
    private var profileHelper: SnackbarDialog? = null
    lateinit var vgSnackbar: SnackbarDialog
    /**
     * Scoped to this fragment, so it is created on first access and cleared with the fragment.
     */
    val viewModel: ProfileEditViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            FragmentForeignAddressBinding.inflate(inflater, container, false)
        // Must be set before onViewCreated and onClick read the lateinit property, or they throw.
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.etAddress.addTextChangedListener(ForeignAddressTextWatcher(this))
        binding.btnSaveAddress.setOnClickListener(this)
        lifecycleScope.launch {
            ForeignAddressUiStateCollector(this@ForeignAddressFragment).collectUiState()
        }
        // the view model is taken here, on the main thread (the collector's), not by the IO job
        val viewModel = viewModel
        // Runs on Dispatchers.IO in a scope created here, which the fragment's lifecycle does not
        // cancel.
        CoroutineScope(Dispatchers.IO).launch {
            EditProfileRequestJob(viewModel = viewModel)()
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.btnSaveAddress -> {
                // The field is read as a String at click time, so edits made while the update runs
                // do not change this save.
                val enteredValue = binding.etAddress.text.toString()
                with(viewModel) {
                    // Returns from onClick, so a save is ignored while an image upload request is
                    // pending.
                    if (state.value is ProfileState.ProfileImageUploadRequested) return
                    Logger2.debug("ProfileEditViewModel", "address :$enteredValue ")
                    viewModel.viewModelScope.launch {
                        this@with.updateForeignAddress(
                            foreignAddress = enteredValue
                        )
                    }
                }
            }
        }
    }
}
