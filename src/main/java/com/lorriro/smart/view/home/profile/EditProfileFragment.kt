/*
 * Runs a profile editing screen. It inflates the layout, builds the binding by hand, wires the
 * field listeners and dialog callbacks, and then starts collecting UI state on the view lifecycle
 * while a request job runs on the IO dispatcher. One onClick handles three views: the image button
 * opens a permission screen before the image source dialog, the save button starts the profile
 * update, and the country field opens a selection sheet that buildCountryItems fills. The user
 * property must be assigned before isCountryUnchanged or loadProfileImage runs, because both read
 * it.
 */
package com.lorriro.smart.view.home.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.view.custom.VgTextInputEditText
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smartv2.R
import app.data.VgUser
import app.databinding.EditProfileBinding
import app.dialog.ImageSourceDialog
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.logging.Logger2
import app.model.BottomSheetSelectionItem
import app.settings.ui.SelectionBottomSheet
import app.state.ProfileState
import app.viewmodel.ProfileEditViewModel
import app.viewmodel.EditProfileRequestJob
import app.viewmodel.ProfileFormViewModel
import app.viewmodel.UpdateProfileContinuation
import click.ClickDispatcher
import app.dispatch2.MultiCallback
import dagger.hilt.android.AndroidEntryPoint
import app.ui.click.ClickHandler
import javax.inject.Inject
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.base.navigate
import profile.EditProfileFragmentBase
import profile.EditProfileUiStateCollector
import profile.ImagePickerSetup
import profile.InputTextHandler
import profile.OpenImagePickerAction
import profile.ProfileChangeWatcher
import profile.ProfileUpdateHandler
import profile.ValidatedFieldWatcher
import android.app.Activity
import com.bumptech.glide.load.engine.DiskCacheStrategy

@AndroidEntryPoint
class EditProfileFragment : EditProfileFragmentBase(), View.OnClickListener {

    lateinit var binding: EditProfileBinding
    val viewModel by viewModels<ProfileEditViewModel>()
    /**
     * Scoped to the activity, so the filter text and items written here are visible to other
     * fragments of the same activity.
     */
    private val countryViewModel: ProfileFormViewModel by activityViewModels()
    @Inject
    lateinit var bottomSheetFragment: SelectionBottomSheet
    @Inject
    lateinit var vgSnackbar: SnackbarDialog
    @Inject
    lateinit var vgDialog: MessageDialog
    /**
     * Read by isCountryUnchanged and loadProfileImage; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var user: VgUser
    @Inject
    lateinit var chooseSourceDialog: ImageSourceDialog
    /**
     * Registered during construction because activity result launchers must be registered before
     * the fragment starts. Only RESULT_OK shows the source dialog; a cancelled or denied result
     * does nothing.
     */
    val permissionLauncher = registerForActivityResult(StartActivityForResult()) { if (it.resultCode == Activity.RESULT_OK) chooseSourceDialog.show() }
    val galleryLauncher = registerForActivityResult(StartActivityForResult(), MultiCallback(this, 16))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false)
        // Each required child is looked up in layout order; the first missing one is reported by its resource name
        fun requireChild(id: Int): View = ViewBindings.findChildViewById<View>(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        // Views whose results are discarded are still looked up, so a layout missing any of them
        // fails here rather than later.
        val btUpdate = requireChild(R.id.bt_update) as Button
        requireChild(R.id.cl_profile_img) as ConstraintLayout
        val etAlternatePhone = requireChild(R.id.et_alternate_phone) as TextInputEditText
        val etCountry = requireChild(R.id.et_country) as TextInputEditText
        val etEmail = requireChild(R.id.et_email) as TextInputEditText
        val etName = requireChild(R.id.et_name) as VgTextInputEditText
        val etPhone = requireChild(R.id.et_phone) as TextInputEditText
        val ivEditProfileImg = requireChild(R.id.iv_edit_profile_img) as ShapeableImageView
        val ivProfileImg = requireChild(R.id.iv_profile_img) as ShapeableImageView
        requireChild(R.id.nv_profile) as NestedScrollView
        val tilAlternatePhone = requireChild(R.id.til_alternate_phone) as TextInputLayout
        val tilEmail = requireChild(R.id.til_email) as TextInputLayout
        val tilName = requireChild(R.id.til_name) as TextInputLayout
        val tilPhone = requireChild(R.id.til_phone) as TextInputLayout
        requireChild(R.id.tl_country) as TextInputLayout
        requireChild(R.id.top_border)
        val root = rootView as ConstraintLayout
        // Arguments are positional and must match the order of the EditProfileBinding constructor
        // parameters.
        binding = EditProfileBinding(root, btUpdate, etAlternatePhone, etCountry, etEmail, etName, etPhone,
            ivEditProfileImg, ivProfileImg, tilAlternatePhone, tilEmail, tilName, tilPhone)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            etCountry.setOnClickListener(this@EditProfileFragment)
            nameInput.addTextChangedListener(ValidatedFieldWatcher(this@EditProfileFragment))
            etCountry.addTextChangedListener(ProfileChangeWatcher(this@EditProfileFragment))
            emailLayout.suffixTextView.setOnClickListener(ClickDispatcher(this@EditProfileFragment, 17))
            mobileLayout.suffixTextView.setOnClickListener(ClickHandler(this@EditProfileFragment, 15))
            alternateMobileLayout.suffixTextView.setOnClickListener(app.click.ClickDispatcher(this@EditProfileFragment, 16))
            ivEditProfileImg.setOnClickListener(this@EditProfileFragment)
            saveButton.setOnClickListener(this@EditProfileFragment)
            // The callbacks are reassigned on every view creation, so they always capture the
            // current fragment instance.
            chooseSourceDialog.apply {
                onCameraSelected = ImagePickerSetup(this@EditProfileFragment)
                onGallerySelected = OpenImagePickerAction(this@EditProfileFragment)
            }
        }
        // Collection is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // restarts on the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch(block = { EditProfileUiStateCollector(this@EditProfileFragment).collectUiState() })
        // Launched on Dispatchers.IO, so the job runs off the main thread.
        EditProfileRequestJob(viewModel).let { job -> CoroutineScope(Dispatchers.IO).launch(block = { job() }) }
    }

    override fun onClick(v: View?) {
        when(v) {
            binding.ivEditProfileImg -> {
                val intent = Intent(requireActivity(), VgPermissionActivity::class.java)
                intent.putExtra("PERMISSION_TYPE", 2)
                permissionLauncher.launch(intent)
            }

            binding.saveButton -> {
                // Both values are trimmed before they reach the update; isCountryUnchanged
                // compares the untrimmed text instead.
                val name = binding.nameInput.text.toString().trim()
                val country = binding.etCountry.text.toString().trim()
                // While an image upload is requested, save taps are ignored, so an update cannot
                // start in the middle of an upload.
                if (viewModel.state.value !is ProfileState.ProfileImageUploadRequested) {
                    Logger2.log("ProfileEditViewModel", "Profile Update: name :$name ")
                    // Runs in viewModelScope, so the update continues through view recreation
                    // until the view model is cleared.
                    viewModel.viewModelScope.launch(block = { UpdateProfileContinuation(viewModel, name, country).execute() })
                }
            }

            binding.etCountry -> {
                // Taps before the country list is loaded do nothing, which keeps buildCountryItems
                // from reading an uninitialised list.
                if (!viewModel.isCountryListInitialized()) return
                countryViewModel.apply {
                    filterText = getString(R.string.select_your_country)
                    // A null query produces the full list, preceded by the search header entry.
                    items = buildCountryItems(null, true)
                }
                bottomSheetFragment.apply {
                    onItemSelected = ProfileUpdateHandler(this@EditProfileFragment)
                    onTextSelected = InputTextHandler(this@EditProfileFragment)
                    show(this@EditProfileFragment.parentFragmentManager, null)
                }

            }
        }
    }

    /**
     * Builds the rows for the country sheet. For example, the query "ind" with the header enabled
     * yields the header (id 0, type 1) and then every country whose name contains "ind" in any
     * case, such as "India". A null or empty query lists every country. A row is checked when its
     * id equals the selected country's id, so several rows are checked if ids repeat.
     */
    fun buildCountryItems(
        query: String?,
        includeSearchHeader: Boolean
    ): ArrayList<BottomSheetSelectionItem> {
        val items = ArrayList<BottomSheetSelectionItem>()
        if (includeSearchHeader) {
            items += BottomSheetSelectionItem(
                id = 0,
                type = 1,
                title = getString(R.string.search_country)
            )
        }
        val source = if (!query.isNullOrEmpty()) {
            viewModel.countryList.filter {
                it.country.countryName.contains(query, ignoreCase = true)
            }
        } else {
            viewModel.countryList
        }
        source.forEach { timeZone ->
            val country = timeZone.country
            val item = BottomSheetSelectionItem(
                id = country.countryId,
                title = country.countryName
            )
            // Looked up on every iteration from the view model's current selection.
            val currentId = viewModel.selectedCountry.country.countryId
            item.checked = country.countryId == currentId
            items += item
        }
        return items
    }

    /**
     * Exact and case-sensitive comparison of the raw field text, so trailing spaces count as a
     * change.
     */
    fun isCountryUnchanged(): Boolean {
        return binding.etCountry.text.toString() == user.country
    }

    /**
     * The same placeholder is shown while loading and on failure. circleCrop makes the image
     * round, and DiskCacheStrategy.ALL caches both the source and the transformed image.
     */
    fun loadProfileImage() {
        Glide.with(requireContext())
            .load(user.profileImageUrl)
            .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_user)
                .error(R.drawable.ic_placeholder_user)
                .circleCrop())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.ivProfileImg)
    }

    /**
     * The destination reads both values under the keys REQUEST_TYPE and TRANSACTION_TYPE.
     */
    fun navigateToChangePhoneEmail(requestType: Int, transactionType: Int) {
        val bundle = Bundle().apply {
            putInt("REQUEST_TYPE", requestType)
            putInt("TRANSACTION_TYPE", transactionType)
        }
        navigate(this, R.id.action_edit_profile_fragment_to_change_phone_email_fragment, bundle)
    }

    fun showErrorSnackbar(message: String) {
        vgSnackbar.showMessage(getString(R.string.failed), message, R.drawable.ic_alert_round)
    }

    /**
     * onRetry is replaced on each call, so only the latest snackbar decides whether to navigate
     * up. With navigateUp false, the callback does nothing.
     */
    fun showSnackbar(title: String?, desc: String, navigateUp: Boolean) {
        vgSnackbar.showMessage(title, desc, R.drawable.ic_alert_round)
        vgSnackbar.onRetry = { if (navigateUp) findNavController().navigateUp() }
    }

    companion object Companion{
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun getValidationState(fieldValue: String?, shouldValidate: Boolean?, isUnchanged: Boolean): Int {
            return if (fieldValue.isNullOrEmpty()) 1
            else if (shouldValidate == true || isUnchanged) 2
            else 3
        }
    }
}
