/*
 * Shows the network password screen: onCreateView inflates the layout and builds the binding only
 * when all five required child views are found, and otherwise throws, naming the first missing
 * one. onViewCreated then sets this fragment as the save button's click listener, adds a watcher
 * to each of the two text inputs, and starts a state collector; each watcher and the collector is
 * given the fragment itself. On a save tap, onClick reads both inputs trimmed and passes them to
 * the activity-scoped view model's save routine. The binding must be set before onViewCreated or
 * onClick touch it.
 */
package com.lorriro.smart.view.fan.imagina

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.dashboard2.ImaginaDashboardViewModel
import app.databinding.FragmentImaginaNetworkPasswordBinding
import app.fan.imagina.HiltNetworkPasswordFragmentBase
import app.fan.imagina.ConfirmPasswordWatcher
import app.fan.imagina.NetworkPasswordWatcher
import app.fan.imagina.NetworkPasswordStateCollector
import app.dashboard2.runSaveNetworkPassword
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.view.custom.VgTextInputEditText
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBindings

class ImaginaNetworkPasswordFragment :
    app.fan.imagina.HiltNetworkPasswordFragmentBase(),
    View.OnClickListener {

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Set only in onCreateView after every lookup succeeds; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentImaginaNetworkPasswordBinding
    /**
     * Scoped to the host activity, so other fragments of the same activity get this same instance.
     */
    val viewModel: ImaginaDashboardViewModel by activityViewModels()

    /**
     * Inflates the view, binds it to [binding], and returns the layout root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        containerView: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_imagina_network_password, containerView, false)
        // Tracks the view looked up last, for the error message when it is missing
        var missingId = R.id.btn_save
        // Each lookup is nested inside the previous one's null check, so the search stops at the
        // first absent view.
        val saveButton = ViewBindings.findChildViewById<View>(view, R.id.btn_save) as Button?
        if (saveButton != null) {
            missingId = R.id.et_confirm_password
            val confirmPasswordInput =
                ViewBindings.findChildViewById<View>(view, R.id.et_confirm_password) as VgTextInputEditText?
            if (confirmPasswordInput != null) {
                missingId = R.id.et_password
                val passwordInput =
                    ViewBindings.findChildViewById<View>(view, R.id.et_password) as VgTextInputEditText?
                if (passwordInput != null) {
                    missingId = R.id.tl_confirm_password
                    val confirmPasswordLayout =
                        ViewBindings.findChildViewById<View>(view, R.id.tl_confirm_password) as TextInputLayout?
                    if (confirmPasswordLayout != null) {
                        missingId = R.id.tl_password
                        val passwordLayout =
                            ViewBindings.findChildViewById<View>(view, R.id.tl_password) as TextInputLayout?
                        if (passwordLayout != null) {
                            val inflated = FragmentImaginaNetworkPasswordBinding(
                                view as ConstraintLayout,
                                saveButton,
                                confirmPasswordInput,
                                passwordInput,
                                confirmPasswordLayout,
                                passwordLayout,
                                1
                            )
                            binding = inflated
                            return inflated.root
                        }
                    }
                }
            }
        }
        // For example, if et_password is absent, missingId holds R.id.et_password and the
        // exception message gives that resource's name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Wires [binding]'s save button and text inputs, then launches the state
     * collector for this fragment.
     */
    override fun onViewCreated(
        view: View,
        bundle: Bundle?
    ) {
        binding.btnSave.setOnClickListener(this)
        binding.passwordInput.addTextChangedListener(NetworkPasswordWatcher(this))
        binding.confirmPasswordInput.addTextChangedListener(ConfirmPasswordWatcher(this))
        // The collector runs in the fragment's lifecycleScope and is cancelled when that lifecycle
        // is destroyed.
        lifecycleScope.launch { NetworkPasswordStateCollector(this@ImaginaNetworkPasswordFragment).invoke(this) }
    }

    /**
     * Handles taps on [binding]'s save button and starts saving the entered
     * network password.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding.btnSave -> {
                val vm = viewModel
                // trim drops leading and trailing whitespace, so " abc " is sent as "abc".
                val pwd = binding.passwordInput.text.toString().trim()
                val confirm = binding.confirmPasswordInput.text.toString().trim()
                // Launched in the view model's scope, not the fragment's, so the save keeps
                // running if this fragment is destroyed while the activity lives.
                viewModel.viewModelScope.launch {
                    vm.runSaveNetworkPassword(pwd, confirm)
                }
            }
        }
    }
}
