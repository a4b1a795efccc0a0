package app.dashboard.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DialogHeaderBinding
import app.databinding.ContainerPayloadBinding
import app.ui.adapter.ProductDetailsAdapter
import app.viewmodel.SearchViewModel
import javax.inject.Inject

/**
 * Shows SearchViewModel results in a bottom sheet list. Its fields are injected by
 * SecondaryBaseBottomSheetFragment during attach.
 */
class ProductDetailsBottomSheetFragment : SecondaryBaseBottomSheetFragment() {

    private lateinit var binding: ContainerPayloadBinding

    // Shared view model of the hosting activity
    private val viewModel: SearchViewModel by activityViewModels()

    // Recycler Component Layout Manager
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    // Recycler Component Bottom Adapter
    @Inject
    lateinit var bottomSheetAdapter: ProductDetailsAdapter

    // Create view, initialize binding layout and fill the recycler view
    // with the results from viewModel
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding must be set before populateAdapter, which reads binding.container.
        binding = ContainerPayloadBinding.inflate(inflater, container, false)
        populateAdapter()
        // Fill the header title
        ((binding.paymentMethodContainer as DialogHeaderBinding).titleText as TextView).text = viewModel.query

        // Bind close button to sheet dismiss method
        (binding.paymentMethodContainer as DialogHeaderBinding).closeButton.setOnClickListener {
            dismiss()
        }
        return binding.root
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // A LayoutManager can be attached to only one RecyclerView at a time. Detaching the
        // injected one lets the next view attach it again.
        (binding.payloadContainer as RecyclerView).layoutManager = null
        (binding.payloadContainer as RecyclerView).adapter = null
    }

    // Override the default show method of the fragment to prevent the fragment from being shown
    // when the fragment is already added to the fragment manager
    private var showPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPending = false
    }

    final override fun show(manager: FragmentManager, tag: String?) {
        // Adding the same instance twice would throw IllegalStateException, so repeated show calls
        // are ignored, also while the first add is still pending.
        if (!showPending && !manager.fragments.contains(this@ProductDetailsBottomSheetFragment)) super.show(
            manager,
            tag
        ).also { showPending = true }
    }

    // Fill the recycler view with the view model's results
    fun populateAdapter() {
        // Callable only after onCreateView has set binding, since earlier access throws
        // UninitializedPropertyAccessException. Clearing first means repeated calls never
        // duplicate results.
        bottomSheetAdapter.items.clear()
        bottomSheetAdapter.notifyDataSetChanged()
        // Populate the recyclerview component with the view model's results
        for (item in viewModel.results) {
            bottomSheetAdapter.items.add(item)
        }
        bottomSheetAdapter.notifyDataSetChanged()
        LinearLayoutManager(context)
        // Bind recycler view
        (binding.payloadContainer as RecyclerView).apply {
            adapter = bottomSheetAdapter
            layoutManager = linearLayoutManager
        }
    }
}
