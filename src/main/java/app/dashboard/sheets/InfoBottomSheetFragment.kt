package app.dashboard.sheets

import app.databinding.DialogHeaderBinding
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ItemBinding
import app.ui.adapter.InfoItemAdapter
import app.viewmodel.ProductListViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lorriro.smartv2.R
import javax.inject.Inject

/**
 * Info bottom sheet
 */
class InfoBottomSheetFragment : BaseBottomSheetFragment() {

    private lateinit var binding: ItemBinding
    var expanded = false
    private var stateCallback: BottomSheetBehavior.BottomSheetCallback? = null
    private var showPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPending = false
    }

    // Shared view model of the hosting activity
    private val viewModel: ProductListViewModel by activityViewModels()

    // Recycler Component Layout Manager
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    // Recycler Component Bottom Adapter
    @Inject
    lateinit var bottomSheetAdapter: InfoItemAdapter

    // Create view, initialize binding layout and fill the recycler view
    // with the items from viewModel
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The injected adapter outlives the view and may still hold items from an earlier
        // onCreateView. Its list is cleared and refilled from productList each time the view is
        // created.
        binding = ItemBinding.inflate(inflater, container, false)
        // Clear previous items in the recycler component
        bottomSheetAdapter.items.clear()
        bottomSheetAdapter.notifyDataSetChanged()
        // Populate the recyclerview component with the view model's items
        for (item in viewModel.productList) {
            bottomSheetAdapter.items.add(item)
        }
        bottomSheetAdapter.notifyDataSetChanged()
        LinearLayoutManager(context)
        // Bind recycler view
        (binding.container as RecyclerView).apply {
            adapter = bottomSheetAdapter
            layoutManager = linearLayoutManager
        }

        // Fill the header title
        ((binding.extra as DialogHeaderBinding).titleText as TextView).text = viewModel.searchText // Set title

        // Bind close button to sheet dismiss method
        (binding.extra as DialogHeaderBinding).closeButton.setOnClickListener {
            dismiss()
        }
        return binding.root
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // A LayoutManager can be attached to only one RecyclerView at a time. Detaching the
        // injected one here lets the next onCreateView attach it again without an exception.
        (binding.container as RecyclerView).layoutManager = null
        (binding.container as RecyclerView).adapter = null
    }

    final override fun onStart() {
        super.onStart()
        // Without a dialog window or its bottom sheet view, the sheet keeps its default sizing.
        val bottomSheet = dialog?.window?.findViewById<View>(R.id.design_bottom_sheet) ?: return
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // API 30 and up read the current window bounds. Older versions fall back to the default
        // display metrics.
        val displayHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics =
                requireActivity().windowManager.currentWindowMetrics
            windowMetrics.bounds.height()
        } else {
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(
                displayMetrics
            )
            displayMetrics.heightPixels
        }

        // Example: a 2400 px display gives 1200 px when not expanded and 2400 px when expanded.
        val displayRatio = if (expanded) 1.0 else 0.5
        behavior.setPeekHeight((displayHeight * displayRatio).toInt())
        if (expanded) {
            behavior.isDraggable = false
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.layoutParams = layoutParams
        }
        // A new ExpandedStateCallback is built on every onStart, replacing the previous one.
        stateCallback?.let { behavior.removeBottomSheetCallback(it) }
        stateCallback = ExpandedStateCallback(behavior)
        behavior.addBottomSheetCallback(stateCallback!!)
    }

    // Override the default show method of the fragment to prevent the fragment from being shown
    // when the fragment is already added to the fragment manager
    final override fun show(manager: FragmentManager, tag: String?) {
        // Adding the same instance twice would throw IllegalStateException, so show is ignored
        // while this fragment is listed in the manager or its add is still pending.
        if(!showPending && !manager.fragments.contains(this@InfoBottomSheetFragment)) {
            super.show(manager, tag)
            showPending = true
        }
    }
}
