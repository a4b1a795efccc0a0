/*
 * Collects a name, phone number, email and country after a social login and submits them through
 * SocialLoginProfileViewModel. onCreate attaches click listeners and text watchers to the bound
 * views. It also starts view-model requests for the logout-button status, the page display and the
 * profile data, and launches collectUiStateCoroutine in the lifecycle scope. collectUiState turns
 * each emitted state into screen changes. A countries-list response resets the phone input rules,
 * a fetched profile fills the name field, and error or verification states show a snackbar that
 * may close the activity. The country field opens a searchable bottom sheet built from the view
 * model's country list.
 */
package com.lorriro.smart.view.social

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.data.CountryTimeZone
import app.dialog.MessageDialog
import app.dialog.VgProgressDialog
import app.dialog.SnackbarDialog
import app.model.BottomSheetSelectionItem
import app.databinding.ActivitySocialLoginProfileBinding
import app.logging.Logger2
import app.service.DigitsOnlyFilter
import app.settings.ui.SelectionBottomSheet
import app.socialprofile.BaseActivity
import app.socialprofile.CountrySelectedHandler
import app.socialprofile.DismissAndRefreshAction
import app.socialprofile.DismissSheetAction
import app.socialprofile.EmailTextWatcher
import app.socialprofile.NameTextWatcher
import app.socialprofile.CountryTextWatcher
import app.socialprofile.PhoneTextWatcher
import app.socialprofile.SearchQueryHandler
import app.socialprofile.collectUiStateCoroutine
import app.state.AccountFormState
import app.viewmodel.ProfileFormViewModel
import app.viewmodel.SocialLoginProfileViewModel
import app.viewmodel.checkLogoutButtonStatus
import com.lorriro.smartv2.R
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SocialLoginProfileActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Id given to the leading search entry that buildCountryItems can place at the top of the
         * country sheet.
         */
        const val NO_SELECTION = 0
    }

    lateinit var binding: ActivitySocialLoginProfileBinding
    /**
     * This and the other lateinit views and dialogs must be assigned before use, otherwise reading
     * them throws UninitializedPropertyAccessException.
     */
    lateinit var vgSnackbar: SnackbarDialog
    val profileViewModel: SocialLoginProfileViewModel by viewModels()
    private val countryViewModel: ProfileFormViewModel by viewModels()
    lateinit var bottomSheetFragment: SelectionBottomSheet
    lateinit var vgDialogLogout: MessageDialog
    lateinit var vgDialog: VgProgressDialog

    override fun createRootView(): ConstraintLayout {
        binding = ActivitySocialLoginProfileBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        profileViewModel.viewModelScope.launch {
            profileViewModel.checkLogoutButtonStatus()
        }

        profileViewModel.viewModelScope.launch {
            profileViewModel.showSocialLoginProfilePage(true)
        }

        // Seeds selectedCountry with the device's default time zone id, such as Europe/Paris. This
        // field is separate from the selectedCountryId that is used to match countries.
        profileViewModel.selectedCountry = TimeZone.getDefault().id
        // Launched in lifecycleScope, so it is cancelled with the activity, while the launches
        // around it run in the view model's scope.
        lifecycleScope.launch {
            collectUiStateCoroutine(this@SocialLoginProfileActivity)
        }

        binding.panelC.setOnClickListener(this)
        binding.button.setOnClickListener(this)
        binding.panelB.setOnClickListener(this)

        binding.seekBarA.addTextChangedListener(NameTextWatcher(this))
        binding.valueA.addTextChangedListener(PhoneTextWatcher(this))
        binding.seekBarB.addTextChangedListener(EmailTextWatcher(this))
        binding.panelC.addTextChangedListener(CountryTextWatcher(this))
        // Uses the IO dispatcher instead of viewModelScope's default main dispatcher for the
        // profile request.
        profileViewModel.viewModelScope.launch(Dispatchers.IO) {
            profileViewModel.requestProfileData()
        }
        profileViewModel.viewModelScope.launch {
            profileViewModel.setLogoutProfilePage(true)
        }
    }

    fun setPhoneInputFilters() {
        // Allows 10 characters when the selected country is named India and 15 otherwise. The
        // limit is also 15 when no country is found, because a null name never equals India.
        var lengthFilter = InputFilter.LengthFilter(10)
        if (profileViewModel.findSelectedCountry()?.country?.countryName != "India") {
            lengthFilter = InputFilter.LengthFilter(15)
        }
        // phone input class combined with the cap-words flag
        binding.valueA.inputType = InputType.TYPE_CLASS_PHONE or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        binding.valueA.keyListener =
            DigitsKeyListener.getInstance(getString(R.string.digits_numbers))
        // Assigning a new array replaces any filters already on the field, so each call leaves
        // exactly these two.
        binding.valueA.filters = arrayOf<InputFilter>(lengthFilter, DigitsOnlyFilter())
    }

    fun showSelectedCountry() {


        // With no country in countryList under selectedCountryId (the list not loaded yet), the
        // field is left empty.
        val selectedCountry = profileViewModel.countryList.firstOrNull { it.country.countryId == profileViewModel.selectedCountryId }
        binding.panelC.setText(selectedCountry?.country?.countryName)
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.panelC -> {
                // On every click the sheet gets a fresh, unfiltered list with the search entry
                // first.
                countryViewModel.filterText = getString(R.string.select_your_country)
                countryViewModel.items = buildCountryItems(null, true)
                showSelectedCountry()
                // Both handlers are set on each click before the sheet is shown.
                bottomSheetFragment.onItemSelected =
                    CountrySelectedHandler(this)
                bottomSheetFragment.onTextSelected =
                    SearchQueryHandler(this)
                bottomSheetFragment.show(supportFragmentManager, null)

            }
            binding.button -> {
                val name = androidx.activity.SharedHelpers.trimmedText(binding.seekBarA)
                val country = androidx.activity.SharedHelpers.trimmedText(binding.panelC)
                val phoneNumber = binding.valueA.text.toString().trim()
                val emailId = binding.seekBarB.text.toString().trim()
                val state = profileViewModel.uiState.value
                // Once the state is Verified, taps do nothing, so a verified profile is not
                // submitted again.
                if (state !is AccountFormState.Verified) {
                    Logger2.debug(
                        "SocialLoginProfileViewModel",
                        "Social Login Profile Update Request:" + " country:" + country + " mobile: " + phoneNumber + " email :" + emailId
                    )
                    profileViewModel.viewModelScope.launch {
                        profileViewModel.submitProfileDetails(
                            name,
                            country,
                            phoneNumber,
                            emailId
                        )
                    }
                }
            }
            binding.panelB -> {
                vgDialogLogout.configure(
                    getString(R.string.exit),
                    getString(R.string.exit_message),
                    getString(R.string.exit),
                    getString(R.string.cancel),
                    R.drawable.img_question_mark
                )
                // The positive and negative actions are reattached on each click before the dialog
                // appears.
                vgDialogLogout.onPositive = DismissAndRefreshAction(this)
                vgDialogLogout.onNegative = DismissSheetAction(this)
                vgDialogLogout.show()
            }
        }
    }



    fun showSnackbar(title: String, desc: String, backNavigation: Boolean) {
        // Every message uses the same lock icon, whatever the title.
        vgSnackbar.showMessage(title, desc, R.drawable.ic_red_lock)
        // The close handler is replaced on each call, so only the latest call's backNavigation
        // flag decides whether closing finishes the activity.
        vgSnackbar.onClose = {
            if (backNavigation) {
                finish()
            }
        }
    }

    fun buildCountryItems(
        filterText: String?,
        addNoSelection: Boolean
    ): ArrayList<BottomSheetSelectionItem> {
        val output = ArrayList<BottomSheetSelectionItem>()
        // The header entry goes first with type 1 and id NO_SELECTION.
        if (addNoSelection) {
            output.add(
                BottomSheetSelectionItem(
                    NO_SELECTION,
                    type = 1,
                    title = getString(R.string.search_country)
                )
            )
        }
        // Without a countries response only the optional header is returned, so the list holds
        // either zero entries or one.
        if (profileViewModel.countriesResponse != null) {
            val countryList = ArrayList<CountryTimeZone>()
            // A null or empty filter keeps every country.
            if (filterText.isNullOrEmpty()) {
                countryList.addAll(profileViewModel.countryList)
            } else {
                for (country in profileViewModel.countryList) {
                    // Matches a case-insensitive substring. For example, the filter "ind" keeps
                    // India and Indonesia but drops Chile.
                    if (country.country.countryName.contains(filterText, ignoreCase = true)) {
                        countryList.add(country)
                    }
                }
            }
            for (each in countryList) {
                val item =
                    BottomSheetSelectionItem(id = each.country.countryId, title = each.country.countryName)
                // Only entries whose id equals selectedCountryId are checked. If none match, the
                // sheet shows nothing checked.
                item.checked = each.country.countryId == profileViewModel.selectedCountryId
                output.add(item)
            }
        }
        return output
    }

    private suspend fun collectUiState() {
        // Handles each emitted state in order. States not listed below are ignored.
        profileViewModel.uiState.collect {
            when (it) {
                is AccountFormState.Error -> {
                    // Errors keep the activity open because backNavigation is false. Both verified
                    // states below finish it when the snackbar closes.
                    showSnackbar(
                        title = getString(R.string.error_title_account_activation),
                        desc = it.message,
                        false
                    )
                }

                is AccountFormState.CountriesListResponse -> {
                    // The phone limits depend on the selected country's name, so they are applied
                    // again whenever a countries list arrives.
                    setPhoneInputFilters()
                }

                is AccountFormState.UserProfileFetched -> {
                    binding.seekBarA.setText(it.userprofile)
                }
                is AccountFormState.LogoutButtonLayout -> {
                    // The logout panel is shown or hidden according to the state's show flag.
                    binding.clLogout.isVisible = it.show
                }

                is AccountFormState.VerifiedSocial -> {
                    showSnackbar(it.message, it.definition, true)
                }
                is AccountFormState.Verified -> {
                    showSnackbar(
                        title = getString(R.string.error_title_social_profile_verification),
                        desc = "",
                        true
                    )
                }
                else -> {}
            }
        }
    }
}
