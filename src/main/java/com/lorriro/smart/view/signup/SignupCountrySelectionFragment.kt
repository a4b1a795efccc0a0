/*
 * Sign-up step where the user enters a name and picks a country from a bottom sheet, or switches
 * to social or existing-account login. onViewCreated starts collecting UI states, wires the clicks
 * and a name watcher, and loads countries into the activity-scoped SignUpViewModel. The Next
 * button checks the name and then the country, posting FormValidationState values to uiState, and
 * on success stores the name and posts Submitting. Tapping the country field fills
 * ProfileFormViewModel from buildCountryList and opens bottomSheetFragment, whose selection and
 * search callbacks call back into this fragment. bottomSheetFragment is lateinit and is read but
 * not set here, so it must hold a sheet before the field is tapped.
 */
package com.lorriro.smart.view.signup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.settings.ui.SelectionBottomSheet
import com.lorriro.smart.view.base.SocialLoginActivity
import com.lorriro.smart.view.login.LoginActivity
import com.lorriro.smartv2.R
import app.data.CountryTimeZone
import databinding.FragmentSignUpCountrySelectionBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import extensions.getTrimmedText
import kotlinx.coroutines.launch
import app.model.BottomSheetSelectionItem
import signup.CollectUiStateCoroutine
import signup.CountrySearchQueryLambda
import signup.CountrySelectionNameWatcher
import signup.CountrySelectedLambda
import signup.SignupCountrySelectionBaseFragment
import app.state.FormValidationState
import app.viewmodel.ProfileFormViewModel
import app.viewmodel.SignUpViewModel
import app.viewmodel.fetchCountries

class SignupCountrySelectionFragment : SignupCountrySelectionBaseFragment(), View.OnClickListener{


    /**
     * Shared with the host activity, so the countries and selection that are set elsewhere are
     * visible here.
     */
    val signupViewModel: SignUpViewModel by activityViewModels()
    /**
     * Activity-scoped, and receives the title and the items shown in the country sheet.
     */
    private val countryViewModel: ProfileFormViewModel by activityViewModels()

    lateinit var binding: FragmentSignUpCountrySelectionBinding

    lateinit var bottomSheetFragment: SelectionBottomSheet
    lateinit var vgDialog: MessageDialog
    private var progressDialog3: SnackbarDialog? = null
    lateinit var vgSnackbar: SnackbarDialog

    companion object{
        const val defaultMode = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSignUpCountrySelectionBinding.inflate(inflater, container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The screen follows the view model's states while it is started.
        lifecycleScope.launch { CollectUiStateCoroutine(this@SignupCountrySelectionFragment)(this) }
        binding.btnNext.setOnClickListener(this)
        binding.ibFacebook.setOnClickListener(this)
        binding.ibGoogle.setOnClickListener(this)
        binding.tvLogin.setOnClickListener(this)
        binding.etCountry.setOnClickListener(this)
        binding.etName.addTextChangedListener(CountrySelectionNameWatcher(this))
        // Runs in the fragment's lifecycle scope, so the load is cancelled if the fragment is
        // destroyed first.
        lifecycleScope.launch { signupViewModel.fetchCountries() }
    }
    override fun onClick(view: View) {
        if(view == binding.btnNext){
            val name = binding.etName.getTrimmedText()
            val country = binding.etCountry.text.toString().trim()
            val nameRead = signupViewModel.validateName(
                name,
                true
            )
            val uiState = signupViewModel.uiState

            // The country is only checked once the name is valid
            val ok: Boolean = if (nameRead) {
                if (country.trim().isEmpty()) {
                    uiState.value = FormValidationState.CountryEmpty
                    false
                } else {
                    uiState.value = FormValidationState.CountryValid
                    true
                }
            } else {
                false
            }

            if ( ok ) {
                // The trimmed name is stored in selectedCode before Submitting is posted.
                signupViewModel.selectedCode = name
                uiState.value = FormValidationState.Submitting
            }

        }else if(view == binding.etCountry){
            countryViewModel.filterText = getString(R.string.select_your_country)
            // A null filter together with the search header gives every loaded country, led by the
            // search row.
            countryViewModel.items = buildCountryList(null, true)

            // Rewrites the field from the view model's current selection before the sheet opens.
            showSelectedCountry()
            bottomSheetFragment.onItemSelected = CountrySelectedLambda(this@SignupCountrySelectionFragment)
            bottomSheetFragment.onTextSelected = CountrySearchQueryLambda(this@SignupCountrySelectionFragment)
            bottomSheetFragment.show(childFragmentManager, null)
        }else if (view == binding.ibFacebook) {
            (activity as SocialLoginActivity) .loginWithFacebook()
        } else if (view == binding.ibGoogle) {
            (activity as SocialLoginActivity).loginWithGoogle()
        }else if (view == binding.tvLogin){
            val intent = Intent( requireActivity(), LoginActivity::class.java )
            startActivity( intent )
            // Finishing the host means that going back from login does not return to sign-up.
            requireActivity().finish()
        }

    }

    /**
     * Builds the sheet rows with an optional search row (id 0, type 1) first, followed by the
     * countries in view-model order. A null or empty countryName keeps every country, while other
     * text keeps names that contain it, ignoring case. For example, "ia" keeps "India" and
     * "Austria" but drops "France".
     */
    fun buildCountryList(countryName: String?, executeChild: Boolean): ArrayList<BottomSheetSelectionItem> {
        val items = ArrayList<BottomSheetSelectionItem>()
        if (executeChild) {
            items.add(BottomSheetSelectionItem(id = 0, type = 1, title = getString(R.string.search_country)))
        }
        val countries = if (countryName != null && countryName.isNotEmpty()) {
            val filteredCountries = ArrayList<CountryTimeZone>()
            signupViewModel.countries.forEach { country ->
                if (country.country.countryName.contains(countryName, ignoreCase = true)) {
                    filteredCountries.add(country)
                }
            }
            filteredCountries
        } else {
            signupViewModel.countries
        }

        countries.forEach { ctry ->
            val vgCountry = ctry.country
            val newCountry = BottomSheetSelectionItem(id = vgCountry.countryId, title = vgCountry.countryName)
            // An entry is ticked when its countryId equals selectedCountryIndex, and if none
            // match, no row is checked.
            newCountry.checked = vgCountry.countryId == signupViewModel.selectedCountryIndex
            items.add(newCountry)
        }

        return items
    }

    fun showSelectedCountry() {
        val selection = signupViewModel.selectedCountry
        val resource = selection.country
        binding.etCountry.setText(resource.countryName)
    }


}
