/*
 * Shows addresses in a RecyclerView with a linear layout manager, adds a menu to the host activity
 * and an item click listener, and fills the list by collecting from the activity-scoped
 * AddressViewModel while the view exists. The adapter and layout manager are lateinit and must be
 * set before onViewCreated runs. They are detached from the RecyclerView when the view is
 * destroyed.
 */
package com.lorriro.smart.view.home.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ProfileSettingsBinding
import dagger.hilt.android.AndroidEntryPoint
import app.viewmodel.AddressViewModel
import kotlinx.coroutines.launch
import profile.AddressItemClickListener
import profile.AddressMenuProvider
import profile.collectAddressList
import profile.MyAddressFragmentBase
import app.ui.adapter.AddressAdapter

@AndroidEntryPoint
class MyAddressFragment : MyAddressFragmentBase() {

    private lateinit var binding: ProfileSettingsBinding
    lateinit var myAddressAdapter: AddressAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    val viewModel: AddressViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ProfileSettingsBinding.inflate(inflater, container)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter and layout manager fields outlive the view, so detaching them stops the old
        // RecyclerView from holding them.
        binding.recyclerView.layoutManager = null
        binding.recyclerView.adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so the provider is removed with the view and is not added
        // twice.
        requireActivity().addMenuProvider(AddressMenuProvider(this), viewLifecycleOwner)
        with(myAddressAdapter) {
            // Clears rows kept from an earlier view before the collector refills the list.
            addresses.clear()
            notifyDataSetChanged()
        }
        LinearLayoutManager(context)
        myAddressAdapter.onItemClickListener = AddressItemClickListener(this)

        binding.recyclerView.run {
            adapter = myAddressAdapter
            layoutManager = linearLayoutManager
        }
        viewLifecycleOwner.lifecycleScope.launch {
            collectAddressList(this@MyAddressFragment)
        }
    }
}
