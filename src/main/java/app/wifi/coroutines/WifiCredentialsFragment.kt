/*
 * Collects a Wi-Fi name and password and returns them to the hosting activity as its result. The
 * security mode is picked from a bottom sheet built from a string array, with the first entry
 * preselected and stored in the Wi-Fi view model. The SSID can be typed or chosen from a second
 * bottom sheet. On save, the view model validates the pair, and only valid input is put into an
 * intent with RESULT_OK before the activity finishes. The text watchers and a state collector
 * started in the lifecycle scope are each given this fragment.
 */
package app.wifi.coroutines

import com.google.android.material.textfield.TextInputLayout
import android.widget.TextView
import android.widget.EditText

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.WifiSettingsBinding
import app.dialog.SnackbarDialog
import app.model.BottomSheetSelectionItem
import app.settings.ui.SelectionBottomSheet
import app.viewmodel.ProfileFormViewModel
import app.viewmodel.WifiConfigurationViewModel
import com.lorriro.smartv2.R
import javax.inject.Inject
import kotlinx.coroutines.launch

class WifiCredentialsFragment : HiltFragmentBase(), View.OnClickListener {

  @Inject
  lateinit var bottomSheetFragment: SelectionBottomSheet
  private val activityViewModel: ProfileFormViewModel by activityViewModels()
  /**
   * The owner is this fragment, so the chosen mode is kept per fragment, while activityViewModel
   * is shared through the activity.
   */
  val wifiViewModel : WifiConfigurationViewModel by viewModels(ownerProducer = {this})
  lateinit var binding: WifiSettingsBinding
  private lateinit var wifiSecureOptionList : ArrayList<BottomSheetSelectionItem>
  @Inject
  lateinit var ssidPickerBottomSheetFragment: SsidPickerBottomSheet
  @Inject
  lateinit var vgSnackbar: SnackbarDialog

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = WifiSettingsBinding.inflate(inflater, container)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Each item's id is its index in the array, so the item with id 0 starts checked.
    wifiSecureOptionList = resources.getStringArray(R.array.wifi_secure_options)
      .mapIndexed { index, value ->
        BottomSheetSelectionItem(id = index, title = value).apply {
          if (index == INITIAL_POSITION) checked = true
        }
      } as ArrayList<BottomSheetSelectionItem>

    // Replaces the field text, puts the cursor at the end (for "Home", position 4) and clears any
    // error left from an earlier validation.
    val ssidDeviceReceiver: (String) -> Unit = { ssidName ->
      (binding.ssidField as EditText).apply {
        text = Editable.Factory.getInstance().newEditable(ssidName)
        setSelection(ssidName.length)
        error = null
      }
    }

    (binding.ssidLayout as TextInputLayout).setEndIconOnClickListener {
      // A click can arrive after the fragment is detached, and parentFragmentManager throws when
      // the fragment is not added.
      if(!isAdded){
        return@setEndIconOnClickListener
      }
      ssidPickerBottomSheetFragment.apply {
        // The receiver is set again on every open, so the injected sheet writes into this
        // fragment's current binding.
        onSsidSelected = ssidDeviceReceiver
        show(parentFragmentManager, null)
      }
    }

    binding.saveButton.setOnClickListener(this)
    binding.securityModeField.setOnClickListener(this)
    binding.ssidField.addTextChangedListener(IrisSsidWatcher(this))
    binding.passwordField.addTextChangedListener(IrisPasswordWatcher(this))

    // This must run after the list is built. It seeds the model, so saving without opening the
    // sheet still has a mode.
    wifiViewModel.wifiInfo = wifiSecureOptionList[INITIAL_POSITION]
    (binding.securityModeField as TextView).setText(wifiViewModel.wifiInfo?.title?.let { it })

    lifecycleScope.launch {
      SsidPickerStatesCollector(this@WifiCredentialsFragment).collectStates()
    }
  }

  override fun onClick(view: View) {
    when(view){
      binding.securityModeField->{
        // The heading and items are placed on the activity-scoped view model before the sheet is
        // shown.
        activityViewModel.apply {
      filterText = getString(R.string.wifi_security_mode)
      items = wifiSecureOptionList
        }
      // A selection updates both the model and the field, which keeps them in step.
      bottomSheetFragment.onItemSelected = { item ->
        wifiViewModel.wifiInfo = item
        (binding.securityModeField as TextView).setText(item.title)
      }
      bottomSheetFragment.show(parentFragmentManager, null)
      }
      binding.saveButton->{
        val ssid = binding.ssidField.text.toString()
        val password = binding.passwordField.text.toString()
        // Invalid input returns early, so the activity stays open and no result is set.
        if (!wifiViewModel.validateCredentials(ssid, password)) return
        val intent = Intent().apply {
          putExtra("ssid", binding.ssidField.text.toString())
          putExtra("ssid_password", binding.passwordField.text.toString())
        }
        requireActivity().apply {
          setResult(Activity.RESULT_OK, intent)
          finish()
        }
      }
    }
  }

  /**
   * This index is preselected in the list and stored in the model at start.
   */
  companion object { const val INITIAL_POSITION = 0 }

}
