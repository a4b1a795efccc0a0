/*
 * A bottom sheet dialog that lists selectable rows and reports picks through callback properties.
 * Its rows come from the options given to newInstance or, failing those, from the activity-scoped
 * view model. onCreateView fills the adapter and wires its callbacks, and onStart sizes the sheet
 * and holds it in place. show, onCreate and onDismiss together block double adds and decide
 * whether onDismissed fires. setItems and replaceItems use the adapter, so they need onCreateView
 * to have run, or an adapter to have been set.
 */
package app.settings.ui

import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.SelectionBottomSheetBinding
import app.databinding.DialogHeaderBinding
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.model.BottomSheetSelectionItem
import app.ui.adapter.BottomSheetAdapter
import app.util.ByteUtils
import app.viewmodel.ProfileFormViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import android.content.DialogInterface

class SelectionBottomSheet : BaseHiltBottomSheet() {
    private lateinit var binding: SelectionBottomSheetBinding
    private val viewModel: ProfileFormViewModel by activityViewModels()
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var selectionBottomSheetAdapter: BottomSheetAdapter

    /**
     * Set by the caller; while it is null, tapping a row neither reports the pick nor dismisses
     * the sheet.
     */
    var onItemSelected: ((BottomSheetSelectionItem) -> Unit)? = null
    var onTextSelected: ((String) -> Unit)? = null
    /**
     * Called on dismissal unless the dismissal came from picking a row.
     */
    var onDismissed: (() -> Unit)? = null
    /** Picked option's text, for a sheet built by [newInstance]. */
    var onValueSelected: ((String) -> Unit)? = null
    private var title: String? = null
    private var options: List<BottomSheetSelectionItem>? = null
    /** Called with the typed text when [isSearchNeeded] shows the search field. */
    var onSearch: ((String) -> Unit)? = null
    /**
     * Read only in onCreateView, so it takes effect only if set before the view is created.
     */
    var isSearchNeeded = false
    var fullHeight = false
    var isExpandable: Boolean = true
    /**
     * Cleared when a row is picked and set again by show and the close button; onDismiss reads it
     * to decide whether onDismissed runs.
     */
    private var shouldNotifyDismiss = true
    /**
     * Kept so onStart can remove the callback it added last time; without that, each restart would
     * stack one more callback.
     */
    private var dragCallback: BottomSheetBehavior.BottomSheetCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SelectionBottomSheetBinding.inflate(inflater, container)
        // A sheet from newInstance has no injected adapter or layout manager.
        if (!::selectionBottomSheetAdapter.isInitialized) selectionBottomSheetAdapter = BottomSheetAdapter(ByteUtils)
        if (!::linearLayoutManager.isInitialized) linearLayoutManager = LinearLayoutManager(requireContext())

        // The adapter outlives the view, so rows left from an earlier view are dropped before the
        // new list goes in.
        selectionBottomSheetAdapter.items.clear()
        selectionBottomSheetAdapter.notifyDataSetChanged()
        // Options from newInstance take priority; the view model's items are used only when
        // options is null.
        selectionBottomSheetAdapter.items.addAll(options ?: viewModel.items)
        selectionBottomSheetAdapter.notifyDataSetChanged()
        selectionBottomSheetAdapter.onTextChanged = { text ->
            onTextSelected?.let {
                it(text)
            }
        }

        selectionBottomSheetAdapter.onItemSelected = { item ->
            onItemSelected?.let {
                it(item)
                // Set before dismiss so that onDismiss sees false and does not also call
                // onDismissed for a pick.
                shouldNotifyDismiss = false
                dismiss()
            }
        }

        (binding.recyclerView as RecyclerView).adapter = selectionBottomSheetAdapter
        (binding.recyclerView as RecyclerView).layoutManager = linearLayoutManager
        ((binding.header as DialogHeaderBinding).titleText as AppCompatTextView).text = title ?: viewModel.filterText
        val desc = viewModel.selectedName
        binding.descText.text = desc
        binding.rootLayout.visibility = if (viewModel.selectedName == null) View.GONE else View.VISIBLE
        (binding.header as DialogHeaderBinding).closeButton.setOnClickListener {
            shouldNotifyDismiss = true
            dismiss()
        }

        // The search field is looked up by id and may be absent, in which case search is not
        // wired; null text reaches onSearch as an empty string.
        binding.root.findViewById<EditText>(com.lorriro.smartv2.R.id.et_search)?.let { searchField ->
            searchField.visibility = if (isSearchNeeded) View.VISIBLE else View.GONE
            searchField.doAfterTextChanged { onSearch?.invoke(it?.toString().orEmpty()) }
        }

        return binding.root
    }

    /** Replaces the listed items, e.g. with the matches of a search. */
    fun setItems(items: List<BottomSheetSelectionItem>) {
        selectionBottomSheetAdapter.items.clear()
        selectionBottomSheetAdapter.items.addAll(items)
        selectionBottomSheetAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // The adapter and layout manager are fields that outlive the view. Detaching them lets the
        // next view reuse them, because a layout manager still attached to one RecyclerView cannot
        // be set on another.
        super.onDestroyView()
        (binding.recyclerView as RecyclerView).layoutManager = null
        (binding.recyclerView as RecyclerView).adapter = null
    }

    override fun onStart() {
        super.onStart()
        // Without a dialog window or the Material sheet view, no sizing is applied.
        dialog?.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let { bottomSheet ->
                val behavior = BottomSheetBehavior.from(bottomSheet)
                val ratio = if (fullHeight) 1.0 else 0.5
                val height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    requireActivity().windowManager.currentWindowMetrics.bounds.height()
                } else {
                    val displayMetrics = DisplayMetrics()
                    @Suppress("DEPRECATION")
                    requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
                    displayMetrics.heightPixels
                }
                // With a 2000 px window, fullHeight false gives 2000 * 0.5 = 1000 px for both peek
                // and max height; true gives 2000 px.
                behavior.peekHeight = (height * ratio).toInt()
                // no taller than what shows: a drag snaps back, so the list scrolls within the sheet
                behavior.maxHeight = behavior.peekHeight
                if (fullHeight) {
                    behavior.isDraggable = false
                    val params = bottomSheet.layoutParams
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                    bottomSheet.layoutParams = params
                }

                dragCallback?.let { behavior.removeBottomSheetCallback(it) }
                behavior.addBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                }.also { dragCallback = it })
            }
    }

    private var showPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared once the fragment is created; from then on, the manager's fragment list handles
        // the duplicate check in show.
        showPending = false
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Each show re-arms onDismissed, undoing a false left by an earlier pick.
        shouldNotifyDismiss = true
        // Skipped when this fragment is already in the manager or its add is still pending, so the
        // same instance is not added twice.
        if (!showPending && !manager.fragments.contains(this)) {
            super.show(manager, tag)
            showPending = true
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (shouldNotifyDismiss) {
            onDismissed?.let {
                it()
            }
        }
        super.onDismiss(dialog)
    }

    /**
     * Keeps the first row and replaces every row after it with items, notifying by range. For 5
     * rows, lastIndex 4 reports 4 rows removed from position 1. Adding 3 items leaves 4 rows, so
     * lastIndex 3 reports 3 rows inserted from position 1.
     */
    fun replaceItems(items: ArrayList<BottomSheetSelectionItem>) {
        val currentItems = selectionBottomSheetAdapter.items
        val removedLastIndex = currentItems.lastIndex
        // Keep only the first item
        val iterator = currentItems.listIterator()
        var index = 0
        while (iterator.hasNext()) {
            iterator.next()
            if (index >= 1) {
                iterator.remove()
            }
            index++
        }
        selectionBottomSheetAdapter.notifyItemRangeRemoved(1, removedLastIndex)

        currentItems.addAll(items)
        selectionBottomSheetAdapter.notifyItemRangeInserted(1, currentItems.lastIndex)
    }

    companion object {
        const val DEFAULT_ORDER = 0
        const val TAG = "SelectionBottomSheet"

        /** A sheet listing [options] as plain rows (ids are their indices), [selectedIndex] checked. */
        fun newInstance(title: String?, options: List<String>, selectedIndex: Int) = SelectionBottomSheet().apply {
            this.title = title
            this.options = options.mapIndexed { index, option ->
                BottomSheetSelectionItem(id = index, title = option, checked = index == selectedIndex)
            }
            // Because onItemSelected is set here, a pick also dismisses the sheet without calling
            // onDismissed; the row's title reaches onValueSelected, or an empty string when the
            // title is null.
            onItemSelected = { onValueSelected?.invoke(it.title.orEmpty()) }
        }
    }
}
