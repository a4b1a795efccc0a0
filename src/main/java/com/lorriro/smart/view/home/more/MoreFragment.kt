/*
 * onCreateView wraps the inflated layout and its rv_more list in a binding. onViewCreated creates
 * the adapter and layout manager, starts collectUiStateSuspend and then asks the view model for
 * the profile. The collector uses the fragment's lifecycleScope, not the view's, so it keeps
 * running until the fragment itself is destroyed.
 */
package com.lorriro.smart.view.home.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.ListBinding2
import app.more.internal.ComponentFragment
import app.more.internal.collectUiStateSuspend
import app.ui.adapter.ItemListAdapter
import app.viewmodel.MoreViewModel
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/** The More tab: solar calculator, demo mode, user assistance and contact us. */
class MoreFragment : ComponentFragment() {

    val viewModel: MoreViewModel by viewModels()
    lateinit var binding: ListBinding2
    lateinit var adapter: ItemListAdapter
    lateinit var linearLayoutManager: LinearLayoutManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_more, container, false)
        // If the layout has no rv_more, this throws an exception that names that id.
        val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_more)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv_more))
        // binding.layout, the root returned below, is the same ConstraintLayout that was inflated.
        binding = ListBinding2(view as ConstraintLayout, list, 0)
        return binding.layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireActivity and requireContext do not throw here, because the fragment is attached
        // once its view exists.
        adapter = ItemListAdapter(requireActivity())
        linearLayoutManager = LinearLayoutManager(requireContext())
        // Collection starts before requestProfileData, so it is already running when the request's
        // states arrive.
        lifecycleScope.launch { collectUiStateSuspend() }
        viewModel.requestProfileData()
    }
}
