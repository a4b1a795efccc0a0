/*
 * Shows a form for adding a new address or editing an existing one, checks it and hands it to the
 * activity-scoped AddressViewModel to save or remove. Arguments read in onCreate choose the mode
 * and the address id. onViewCreated then wires the click listeners and the confirmation and
 * success dialogs, and in edit mode fills the fields from the view model. State and district come
 * from one reused bottom sheet fed through ProfileFormViewModel, and choosing a broader level
 * clears the narrower fields. The current-location button opens a permission screen whose result
 * either starts a coordinate fetch or fills the form from a picked place, and
 * collectEditAddressState turns view-model states into progress, dialogs, snackbars and
 * navigation.
 */
package com.lorriro.smart.view.home.support

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.settings.ui.SelectionBottomSheet
import com.google.android.material.snackbar.Snackbar
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.EditAddressBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import javax.inject.Inject
import kotlinx.coroutines.launch
import com.google.gson.Gson
import app.model.BottomSheetSelectionItem
import model.Places
import app.base.BaseFragment
import app.support.actions.EditAddressHiltBase
import app.support.actions.EditAddressMenuProvider
import app.support.actions.RemoveAddressAction
import app.support.actions.collectUIState
import app.viewmodel.LocationFetchContinuation
import app.viewmodel.loadStates
import app.support.actions.PinCodeTextWatcher
import app.viewmodel.AddressViewModel
import app.viewmodel.EditAddressState
import app.viewmodel.ProfileFormViewModel

@AndroidEntryPoint
class EditAddressFragment : EditAddressHiltBase(), View.OnClickListener {
    /**
     * Assigned in onCreateView; any access before that throws because the property is lateinit.
     */
    lateinit var binding: EditAddressBinding
    /**
     * Configured in onViewCreated in both modes; its positive action runs RemoveAddressAction.
     */
    @Inject
    lateinit var deleteDialog: MessageDialog
    /**
     * Configured only in edit mode, where a valid Save shows it as a confirmation before anything
     * is saved.
     */
    @Inject
    lateinit var saveDialog: MessageDialog
    @Inject
    lateinit var deleteSuccessDialog: MessageDialog
    /**
     * Its message depends on the mode: updated in edit mode, added otherwise.
     */
    @Inject
    lateinit var saveSuccessDialog: MessageDialog
    /**
     * One instance serves both the state picker and the district picker, so onItemSelected is
     * replaced each time either picker opens.
     */
    @Inject
    lateinit var bottomSheetFragment: SelectionBottomSheet
    /**
     * Scoped to the activity, so its selectedState, selectedDistrict and registrationStatus are
     * shared with other fragments of the same activity.
     */
    val addressViewModel: AddressViewModel by activityViewModels()
    /**
     * Only used here to pass the picker title (filterText) and the rows (items) to the bottom
     * sheet.
     */
    val locationViewModel: ProfileFormViewModel by activityViewModels()
    /**
     * Read from the "action" argument in onCreate; true selects edit mode, and it stays null until
     * onCreate runs.
     */
    private var isEditAction: Boolean? = null
    /**
     * Read from "edit_address_id"; getInt gives 0 when the key is missing.
     */
    var editAddressId: Int? = null
    @Inject
    lateinit var vgSnackbar: SnackbarDialog

    /**
     * Registered as a field initializer so it exists before the fragment starts, which the
     * Activity Result API requires; results other than RESULT_OK are ignored.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result?.let {
                // The permission screen answers without a picked place: the address comes from the current location.
                if (result.resultCode == Activity.RESULT_OK && result.data?.hasExtra("placeJson") != true) {
                    lifecycleScope.launch { LocationFetchContinuation(addressViewModel).fetchCoordinates() }
                } else if (result.resultCode == Activity.RESULT_OK) {
                    val placeLatitude = result!!.data!!.getStringExtra("placeLatitude")
                    val placeLongitude = result!!.data!!.getStringExtra("placeLongitude")
                    val placeJson = result!!.data!!.getStringExtra("placeJson")
                    // The place is read from JSON with Gson into Places; a missing placeJson extra
                    // throws at the !! here.
                    val placeObject = Gson().fromJson(placeJson!!, Places::class.java)
                    // The coordinates are sent to the view model while the text fields are filled
                    // directly from the parsed place.
                    addressViewModel.reverseGeocode(
                        placeLatitude!!.toDouble(),
                        placeLongitude!!.toDouble()
                    )
                    binding.etAddress.setText(placeObject.formattedAddress)
                    binding.etLandmark.setText(placeObject.name ?: "")
                    if (placeObject.postalCode.isNullOrEmpty()) binding.etPincode.text?.clear()
                    else binding.etPincode.setText(placeObject.postalCode)
                    if (placeObject.city.isNullOrEmpty()) binding.etCity.text?.clear()
                    else binding.etCity.setText(placeObject.city)
                    if (placeObject.state.isNullOrEmpty()) {
                        binding.etState.text?.clear()
                    } else {
                        binding.etState.setText(placeObject.state)
                        // The state is matched by exact name; when no entry matches, selectedState
                        // is left unchanged and no save is started, so only the text fields
                        // change.
                        addressViewModel.mStateDistricts.find { it.state.stateName == placeObject.state }
                            ?.let { selectedState ->
                                addressViewModel.selectedState = selectedState
                                if (placeObject.district.isNullOrEmpty()) {
                                    binding.etDistrict.text?.clear()
                                } else {
                                    // A district name that does not match any district of the
                                    // state clears etDistrict.
                                    selectedState.districts.find { it.districtName == placeObject.district }
                                        ?.let { district ->
                                            addressViewModel.selectedDistrict = district
                                            binding.etDistrict.setText(district.districtName)
                                        } ?: binding.etDistrict.text?.clear()
                                }
                                // Saves a new address (null id) with an empty landmark and not
                                // marked default, using the field contents after the district
                                // step; it runs only when the state name matched.
                                lifecycleScope.launch {
                                    addressViewModel.saveAddress(
                                        null,
                                        binding.etAddress.text.toString(),
                                        "",
                                        binding.etCity.text.toString(),
                                        binding.etDistrict.text.toString(),
                                        binding.etState.text.toString(),
                                        binding.etPincode.text.toString(),
                                        false
                                    )
                                }
                            }
                    }
                }
            }
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when the fragment has no arguments bundle, and a missing
        // "action" key reads as false.
        isEditAction = requireArguments().getBoolean("action")
        editAddressId = requireArguments().getInt("edit_address_id")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EditAddressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        collectUIState()
        addressViewModel.loadStates()
        binding.btnSave.setOnClickListener(this)
        binding.ivCurrentLocation.setOnClickListener(this)
        binding.etState.setOnClickListener(this)
        binding.etDistrict.setOnClickListener(this)
        binding.etPincode.addTextChangedListener(PinCodeTextWatcher(this))
        if (isEditAction == true) {
            saveDialog.configure(
                getString(R.string.are_you_sure),
                getString(R.string.edit_address_dialog_msg),
                getString(R.string.yes),
                getString(R.string.cancel),
                R.drawable.img_question_mark
            )
            // The confirmed save sends editAddressId and the current checkbox state, unlike the
            // add path, which sends null.
            saveDialog.onPositive = {
                saveDialog.dismiss()
                lifecycleScope.launch {
                    addressViewModel.saveAddress(
                        editAddressId,
                        binding.etAddress.text.toString(),
                        binding.etLandmark.text.toString(),
                        binding.etCity.text.toString(),
                        binding.etDistrict.text.toString(),
                        binding.etState.text.toString(),
                        binding.etPincode.text.toString(),
                        binding.cbDefault.isChecked
                    )
                }
            }
            saveDialog.onNegative = {
                saveDialog.dismiss()
            }
        }
        deleteDialog.configure(
            getString(R.string.are_you_sure),
            getString(R.string.delete_address_dialog_msg),
            getString(R.string.yes),
            getString(R.string.cancel),
            R.drawable.img_question_mark
        )
        // RemoveAddressAction is built and invoked at once; the dialog is not dismissed here.
        deleteDialog.onPositive = {
            RemoveAddressAction(this)()
        }
        deleteDialog.onNegative = {
            deleteDialog.dismiss()
        }

        saveSuccessDialog.configure(
            getString(R.string.alert_success),
            if (isEditAction == true) getString(R.string.address_updated)
            else getString(R.string.address_added),
            getString(R.string.ok),
            drawableRes = R.drawable.img_confirmation_icon
        )
        // When registrationStatus is true it is reset to false and the screen stays open;
        // otherwise the screen pops back.
        saveSuccessDialog.onPositive = {
            saveSuccessDialog.dismiss()
            if (addressViewModel.registrationStatus.value) {
                addressViewModel.registrationStatus.value = false
            } else {
                findNavController().popBackStack()
            }
        }

        deleteSuccessDialog.configure(
            getString(R.string.alert_success),
            getString(R.string.address_removed),
            getString(R.string.ok),
            drawableRes = R.drawable.img_confirmation_icon
        )
        deleteSuccessDialog.onPositive = {
            deleteSuccessDialog.dismiss()
            findNavController().popBackStack()
        }

        if (isEditAction == true) {
            setToolbarTitle(getString(R.string.edit_address))
            // Only a non-default address gets the extra menu
            if (addressViewModel.findCityById(editAddressId)?.isDefault == false) {
                requireActivity().addMenuProvider(EditAddressMenuProvider(this), viewLifecycleOwner)
            }

            // Use the editAddressId to retrieve the specific address and prefill the form
            val address = addressViewModel.findCityById(editAddressId)
            binding.etAddress.setText(address?.address ?: "")
            binding.etLandmark.setText(address?.landmark ?: "")
            binding.etPincode.setText(address?.pin ?: "")
            binding.etCity.setText(address?.city ?: "")
            binding.etState.setText(address?.state ?: "")
            binding.etDistrict.setText(address?.district ?: "")
            // For a default address the checkbox is ticked and then hidden, so it cannot be
            // unticked and true is sent on save.
            binding.cbDefault.isChecked = address?.isDefault == true
            binding.cbDefault.visibility =
                if (address?.isDefault == true) View.GONE else View.VISIBLE
        } else {
            setToolbarTitle(getString(R.string.add_address))
        }
    }

    /**
     * collect suspends for as long as the flow keeps emitting, so this must run inside a coroutine
     * scope.
     */
    private suspend fun collectEditAddressState() {
        addressViewModel.editAddressState.collect { state ->
            when (state) {
                EditAddressState.Loading -> progressDialog.show()
                is EditAddressState.Success -> {
                    progressDialog.dismiss()
                    // Both branches show saveSuccessDialog, so the message text does not change
                    // the outcome.
                    when (state.message) {
                        "Address Updated Successfully" -> saveSuccessDialog.show()
                        else -> saveSuccessDialog.show()
                    }
                }

                EditAddressState.DeleteSuccess -> {
                    progressDialog.dismiss()

                    // During registration the screen closes at once without the removal dialog.
                    when (addressViewModel.registrationStatus.value) {
                        true -> {
                            findNavController().popBackStack()
                        }

                        false -> {
                            deleteSuccessDialog.show()
                        }
                    }
                }

                is EditAddressState.Error -> {
                    progressDialog.dismiss()
                    // The prefix test ignores case, so "please add address first" also takes this
                    // branch.
                    if(state.message.startsWith("Please add address",true))
                    Snackbar.make(binding.root, state.message, Snackbar.LENGTH_SHORT).addCallback(object : Snackbar.Callback() {
                        override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                            // Pops back to fragment_botto_navigation with inclusive false, so that
                            // destination stays on top once the snackbar goes away.
                            findNavController().popBackStack(R.id.fragment_botto_navigation, false)
                        }
                    })
                        .show()
                 else Snackbar.make(binding.root, state.message, Snackbar.LENGTH_LONG)
                    .show()

                }

                EditAddressState.GoNext ->{
                    // In edit mode this pops first, and the destination check below then sees the
                    // entry now on top, so a second pop or a navigate still follows.
                    if(addressViewModel.editAction) {
                        findNavController().popBackStack()
                    }

                    // From key_detail_add_address the list opens with empty "plan" and
                    // "isDeactivatePlan" extras; from anywhere else this screen is popped and the
                    // list opens without arguments.
                    if(findNavController().currentBackStackEntry?.destination?.id == R.id.key_detail_add_address) {
                        findNavController().navigate(
                            R.id.AddressListFragment, bundleOf(
                                "plan" to "",
                                "isDeactivatePlan" to ""
                            )
                        )
                    }else{
                        findNavController().popBackStack()
                        findNavController().navigate(R.id.AddressListFragment)

                    }
                }

            }
        }
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.btnSave -> {
                // Old errors are cleared first so a field that is now filled does not keep its
                // message.
                binding.tilAddress.error = null
                binding.tilLandmark.error = null
                binding.tilPincode.error = null
                binding.tilCity.error = null
                binding.tilState.error = null
                binding.tilDistrict.error = null

                // Every check runs instead of stopping at the first failure, so all bad fields are
                // flagged in one tap.
                var hasError = false

                if (binding.etAddress.text.isNullOrEmpty()) {
                    binding.tilAddress.error =
                        getString(
                            R.string.error_message_prefix,
                            getString(R.string.address).lowercase()
                        )
                    hasError = true
                }

                if (binding.etLandmark.text.isNullOrEmpty()) {
                    binding.tilLandmark.error =
                        getString(
                            R.string.error_message_prefix,
                            getString(R.string.landmark).lowercase()
                        )
                    hasError = true
                }
                // For example "56001" (5 characters) fails, while any text of 6 or more characters
                // passes this check.
                if (binding.etPincode.text.isNullOrEmpty() || binding.etPincode.text.toString().length < 6) {
                    binding.tilPincode.error =
                        getString(
                            R.string.error_message_prefix,
                            getString(R.string.pin_code).lowercase()
                        )
                    hasError = true
                }

                if (binding.etCity.text.isNullOrEmpty()) {
                    binding.tilCity.error =
                        getString(
                            R.string.error_message_prefix,
                            getString(R.string.city).lowercase()
                        )
                    hasError = true
                }

                if (binding.etState.text.isNullOrEmpty()) {
                    binding.tilState.error =
                        getString(
                            R.string.error_message_prefix,
                            getString(R.string.state).lowercase()
                        )
                    hasError = true
                }

                if (binding.etDistrict.text.isNullOrEmpty()) {
                    binding.tilDistrict.error =
                        getString(
                            R.string.error_message_prefix,
                            getString(R.string.district).lowercase()
                        )
                    hasError = true
                }

                if (!hasError) {
                    // Edit mode asks for confirmation through saveDialog; add mode saves at once
                    // with a null id.
                    if (isEditAction == true) {
                        saveDialog.show()
                    } else {
                        addressViewModel.saveAddress(
                            null,
                            binding.etAddress.text.toString(),
                            binding.etLandmark.text.toString(),
                            binding.etCity.text.toString(),
                            binding.etDistrict.text.toString(),
                            binding.etState.text.toString(),
                            binding.etPincode.text.toString(),
                            binding.cbDefault.isChecked
                        )
                    }
                }
            }

            binding.ivCurrentLocation -> {
                val intent = Intent(requireActivity(), VgPermissionActivity::class.java)
                // The result comes back through permissionLauncher, which decides between a
                // coordinate fetch and a picked place.
                intent.putExtra("PERMISSION_TYPE", 3)
                permissionLauncher.launch(intent)
            }

            binding.etState -> {
                locationViewModel.filterText = getString(R.string.state)
                // items is reset to an empty list before the real rows are assigned.
                locationViewModel.items = ArrayList()
                val items = addressViewModel.mStateDistricts.map { stateDistrict ->
                    val isSelected =
                        addressViewModel.selectedState?.state?.stateId == stateDistrict.state.stateId
                    BottomSheetSelectionItem(
                        id = stateDistrict.state.stateId,
                        title = stateDistrict.state.stateName,
                        checked = isSelected
                    )
                }
                locationViewModel.items = items
                bottomSheetFragment.show(childFragmentManager, null)
                // The callback is set after show and replaces any district callback left from an
                // earlier open.
                bottomSheetFragment.onItemSelected = { selectedItem ->
                    addressViewModel.mStateDistricts.find { it.state.stateId == selectedItem.id }
                        ?.let { selectedState ->
                            addressViewModel.selectedState = selectedState
                            binding.etState.setText(selectedState.state.stateName)
                        }

                    with(binding) {
                        // District, pin code and city are cleared whether or not a matching state
                        // was found.
                        etDistrict.text?.clear()
                        etPincode.text?.clear()
                        etCity.text?.clear()
                    }
                }
            }

            binding.etDistrict -> {
                // With no state selected this gives an empty list.
                val items =
                    addressViewModel.selectedState?.districts?.map { district ->
                        val isSelected =
                            addressViewModel.selectedDistrict?.districtId == district.districtId
                        BottomSheetSelectionItem(
                            id = district.districtId,
                            title = district.districtName,
                            checked = isSelected
                        )
                    } ?: emptyList()

                // Tapping the district field before a state is chosen therefore does nothing.
                if (items.isNotEmpty()) {
                    locationViewModel.filterText = getString(R.string.district)
                    locationViewModel.items = ArrayList()
                    locationViewModel.items = items
                    bottomSheetFragment.show(childFragmentManager, null)
                    bottomSheetFragment.onItemSelected = { selectedItem ->
                        addressViewModel.selectedState?.let { stateDistricts ->
                            stateDistricts.districts.find { it.districtId == selectedItem.id }
                                ?.let { selectedDistrict ->
                                    addressViewModel.selectedDistrict = selectedDistrict
                                    binding.etDistrict.setText(selectedDistrict.districtName)
                                    // Choosing a district clears pin code and city but keeps the
                                    // state.
                                    with(binding) {
                                        etPincode.text?.clear()
                                        etCity.text?.clear()
                                    }
                                }
                        }
                    }
                }
            }
        }
    }

}
