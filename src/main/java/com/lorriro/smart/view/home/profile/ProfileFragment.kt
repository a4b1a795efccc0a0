/*
 * Shows the profile screen and collects its UI state. It also asks the activity-scoped
 * UserProfileViewModel to load profile data. A tap on the address row opens one of two address
 * screens, chosen by country.
 */
package com.lorriro.smart.view.home.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.lorriro.smartv2.R
import app.dialog.MessageDialog
import app.databinding.FragmentProfileBinding
import app.base.navigate
import dagger.hilt.android.AndroidEntryPoint
import app.viewmodel.initProfileData
import app.viewmodel.UserProfileViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import profile.ProfileFragmentBase
import profile.ProfileUiStateCollector

@AndroidEntryPoint
class ProfileFragment : ProfileFragmentBase(), View.OnClickListener {

    private var job: Job? = null
    lateinit var binding: FragmentProfileBinding
    lateinit var vgDialog: MessageDialog
    val viewModel: UserProfileViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View {
        val binding =
            FragmentProfileBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // lifecycleScope outlives the view, so without this cancel a recreated view would add a
        // second collector.
        job?.cancel()
        job = lifecycleScope.launch {
            ProfileUiStateCollector(this@ProfileFragment)(this)
        }
        binding.clMyAddress.setOnClickListener(this)
        // Runs in viewModelScope, so loading continues until the shared view model is cleared,
        // even if the view goes away.
        viewModel.viewModelScope.launch {
            viewModel.initProfileData()
        }
    }

    override fun onClick(v: View?) {
        if (v == binding.clMyAddress) {
            val country = viewModel.profile.country
            // Exact, case-sensitive match: "India" opens the address list, and any other value,
            // such as "india" or null, opens the foreign address screen.
            if (country == "India") {
                navigate(R.id.action_profile_main_fragment_to_my_address_fragment)
            } else {
                navigate(R.id.action_profile_main_fragment_to_foreign_address_fragment)
            }
        }
    }
}
