/*
 * A bottom sheet for resetting a remote's learnt keys. Two radio buttons choose between resetting
 * all keys and resetting one key. For one key, the user picks from a three-column grid of
 * temperature keys 18–30 plus OFF. onCreateView binds the required views by hand. onViewCreated
 * fills the grid, wires the listeners and launches two coroutines that collect state and status.
 * onPause saves the reset button's enabled flag and onResume restores it; onResume also sizes the
 * sheet from the expanded flag. show refuses to add the sheet a second time.
 */
package app.stabilizer

import app.ui.adapter.ClickDispatchListener2
import app.ui.adapter.RemoteButtonAdapter
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDispatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.ChartPanelBinding
import app.databinding.DialogHeaderBinding
import app.dialog.VgProgressDialog
import kotlinx.coroutines.Job
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.fan.bldc.CompoundCheckDispatcher
import stabilizer2.RemoteButton
import stabilizer2.ButtonType
import app.dialog.ExpandedStateCallback
import app.viewmodel.AcRemoteConfigurationViewModel
import app.viewmodel.ProfileFormViewModel

/**
 * Hilt injects progressDialog. Both view models come from the activity's store, so they are shared
 * with other fragments of the same activity.
 */
@AndroidEntryPoint
class StabilizerResetRemoteFragment : HiltBottomSheetFragment3() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * The jobs are kept so that onViewCreated can cancel the previous pair before it launches new
     * ones.
     */
    private var eventsJob: Job? = null
    private var statesJob: Job? = null
    private var expandedCallback: ExpandedStateCallback? = null
    /**
     * Holds the reset button's enabled flag, saved in onPause and put back once in onResume. Null
     * means there is nothing to restore.
     */
    private var pausedResetEnabled: Boolean? = null
    @Inject
    lateinit var progressDialog: VgProgressDialog

    private val resetViewModel: ProfileFormViewModel by activityViewModels()
    lateinit var binding: ChartPanelBinding
    @get:JvmName("resetAdapterRef")
    lateinit var resetAdapter: RemoteButtonAdapter
    lateinit var gridLayoutManager: GridLayoutManager
    val statusViewModel: AcRemoteConfigurationViewModel by activityViewModels()
    private lateinit var pendingItems: ArrayList<Pair<String, Int>>
    /**
     * When true, onResume gives the sheet the full screen height, makes it non-draggable and lets
     * it match its parent; when false, it gets half the height.
     */
    var expanded = false
    /** Ids of the keys already learnt, marked selected in the reset-single list. */
    var keyList: List<Int> = emptyList()
    /** Id of the key picked for a single-key reset, -1 when none. */
    var selectedButtonId = -1

    override fun onCreateView(inflater: LayoutInflater,
                              frameLayout: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Each required view is looked up in turn. missingId is advanced before each lookup, so
        // the exception below names exactly the view that was not found.
        val view = layoutInflater.inflate(R.layout.fragment_stabilizer_reset_remote_bottom_sheet, frameLayout, false)
        val constraintLayout = view as ConstraintLayout
        // id of the first required view that is missing
        var missingId = R.id.btn_save
        val btnSave = view.findViewById<Button>(R.id.btn_save)
        if (btnSave != null) {
            missingId = R.id.horizontal_divider_bottom
            val horizontalDividerBottom = view.findViewById<View>(R.id.horizontal_divider_bottom)
            if (horizontalDividerBottom != null) {
                missingId = R.id.horizontal_divider_top
                val horizontalDividerTop = view.findViewById<View>(R.id.horizontal_divider_top)
                if (horizontalDividerTop != null) {
                    missingId = R.id.inc_top
                    val incTop = view.findViewById<View>(R.id.inc_top)
                    if (incTop != null) {
                        val dialogHeaderBinding = DialogHeaderBinding.bind(incTop)
                        missingId = R.id.rb_reset_all
                        val rbResetAll = view.findViewById<RadioButton>(R.id.rb_reset_all)
                        if (rbResetAll != null) {
                            missingId = R.id.rb_reset_single
                            val rbResetSingle = view.findViewById<RadioButton>(R.id.rb_reset_single)
                            if (rbResetSingle != null) {
                                missingId = R.id.recycler_view
                                val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
                                if (recyclerView != null) {
                                    missingId = R.id.tv_reset_all_label
                                    // This label must exist, but the binding does not keep a
                                    // reference to it.
                                    if (view.findViewById<AppCompatTextView>(R.id.tv_reset_all_label) != null) {
                                        missingId = R.id.tv_reset_single_label
                                        val tvResetSingleLabel = view.findViewById<AppCompatTextView>(R.id.tv_reset_single_label)
                                        if (tvResetSingleLabel != null) {
                                            this.binding = ChartPanelBinding(constraintLayout,
                                                btnSave,
                                                horizontalDividerBottom,
                                                horizontalDividerTop,
                                                dialogHeaderBinding,
                                                rbResetAll,
                                                rbResetSingle,
                                                recyclerView,
                                                tvResetSingleLabel)
                                            return constraintLayout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached as soon as any lookup returns null. For example, if rb_reset_single is absent,
        // the message names that id and binding stays uninitialized.
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }

    /**
     * The JvmName on resetAdapter renames its generated getter to resetAdapterRef, so this
     * explicit function can use the getResetAdapter name on the JVM without a clash.
     */
    fun getResetAdapter(): RemoteButtonAdapter {
        return this.resetAdapter
    }

    /**
     * resetAdapter and gridLayoutManager are fragment fields reused by the next onViewCreated. A
     * layout manager can be attached to only one RecyclerView, so both are detached from the
     * destroyed view here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (binding.valueView as RecyclerView).layoutManager = null
        (binding.valueView as RecyclerView).adapter = null
    }

    override fun onResume() {
        super.onResume()
        // The flag is restored before the sheet lookup below, so this still runs when no sheet
        // view is found.
        pausedResetEnabled?.let { (this.binding.topView as Button).isEnabled = it }
        pausedResetEnabled = null
        // If there is no dialog window or no sheet view, sizing is skipped entirely.
        val bottomSheet = dialog?.window?.findViewById<View>(R.id.design_bottom_sheet) ?: return

        val behavior = BottomSheetBehavior.from(bottomSheet)
        // full screen height when expanded, half of it otherwise
        val percent = if (expanded) 1.0 else 0.5
        // API 30 and later read the window metrics; older versions read the default display
        // metrics. For example, a 2000 px window gives a peek height of 1000 when collapsed and
        // 2000 when expanded.
        val screenHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = requireActivity().windowManager.currentWindowMetrics
            windowMetrics.bounds.height()
        } else {
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.heightPixels
        }
        behavior.peekHeight = (percent * screenHeight).toInt()

        if (expanded) {
            // expanded sheet cannot be dragged and fills its parent
            behavior.isDraggable = false
            with(bottomSheet.layoutParams) {
                height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheet.layoutParams = this
            }
        }

        // onResume runs on every return to the foreground. Removing the old callback first keeps
        // repeated resumes from stacking callbacks on the same behavior.
        expandedCallback?.let { behavior.removeBottomSheetCallback(it) }
        expandedCallback = ExpandedStateCallback(behavior).also { behavior.addBottomSheetCallback(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Drops items left over from a previous view before the grid is rebuilt.
        getResetAdapter().items.clear()

        getResetAdapter().notifyDataSetChanged()

        val tempButtonsList = mutableListOf<RemoteButton>()
        // The range 18 to 29 inclusive gives 12 temperature keys. Adding 30, OFF (id 32) and the
        // invisible filler makes 15 items, which is five full rows at span count 3.
        for (eachRemoteButtonPosition in 18..29) {
            tempButtonsList.add(
                RemoteButton(
                    eachRemoteButtonPosition,
                    btnText = getString(R.string.temp_degree, eachRemoteButtonPosition)
                )
            )
        }

        tempButtonsList.add(RemoteButton(30, btnText = getString(R.string.temp_degree, 30)))

        tempButtonsList.add(
            RemoteButton(
                32,
                "off".uppercase(),
                ButtonType.BUTTON_OFF
            )
        )

        // An invisible filler closes the last row.
        tempButtonsList.add(RemoteButton(isVisible = false))

        getResetAdapter().items = tempButtonsList
        gridLayoutManager.spanCount = 3
        (this.binding.valueView as RecyclerView).adapter = getResetAdapter()
        (this.binding.valueView as RecyclerView).layoutManager = gridLayoutManager

        // Clicks on grid keys are routed through this handler, which receives the fragment itself.
        getResetAdapter().clickListener = RadioSelectionHandler(this)

        ((this.binding.holder as DialogHeaderBinding).titleText as AppCompatTextView).text = resetViewModel.filterText
        (binding.holder as DialogHeaderBinding).closeButton.setOnClickListener(
            ClickDispatchListener2(this, 23)
        )
        // "Reset all": unchecks the single-key radio, clears the key selection and lets the
        // reset button act at once.
        (this.binding.titleText as RadioButton).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                (binding.picker as RadioButton).isChecked = false
                // Back to the "no key picked" value that selectedButtonId starts with.
                selectedButtonId = -1
                // The invisible filler has no id, so the null check skips it.
                getResetAdapter().items.forEach { item ->
                    val itemId = item.id ?: return@forEach
                    // Passes false for both flags on every key that has an id.
                    getResetAdapter().setItemState(itemId, false, false)
                }
                (binding.topView as Button).text = getString(R.string.reset_remote)
                // Enabled unconditionally, because resetting all keys needs no key to be selected.
                binding.topView.isEnabled = true
            }
        }

        (this.binding.picker as RadioButton).setOnCheckedChangeListener(
            CompoundCheckDispatcher(
                2,
                this
            )
        )
        (this.binding.topView as Button).setOnClickListener(ClickDispatcher(this, 19))

        // lifecycleScope follows the fragment, not its view. A job from an earlier view would keep
        // collecting after the view is recreated unless it is cancelled here.
        statesJob?.cancel()
        statesJob = lifecycleScope.launch {
            ResetRemoteStatesCollector(this@StabilizerResetRemoteFragment)()
        }
        eventsJob?.cancel()
        eventsJob = lifecycleScope.launch {
            ResetRemoteStatusCollector(this@StabilizerResetRemoteFragment)()
        }
    }

    override fun onPause() {
        super.onPause()
        // The flag is saved before the button is disabled, so onResume can put back the state the
        // button had. It stays disabled while the fragment is paused.
        pausedResetEnabled = (this.binding.topView as Button).isEnabled
        (this.binding.topView as Button).isEnabled = false
    }

    /**
     * Guards against a second show in the gap before the fragment appears in manager.fragments,
     * because DialogFragment.show commits its transaction asynchronously.
     */
    private var showPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // By the time onCreate runs, the fragment has been added, so the manager.fragments check
        // in show takes over from this flag.
        showPending = false
    }

    override fun show(manager: FragmentManager, str: String?) {
        // Both conditions must hold: no show is pending and the manager does not already hold this
        // fragment.
        if (!showPending && !manager.fragments.contains(this)) {
            super.show(manager, str)
            showPending = true
        }
    }
}
