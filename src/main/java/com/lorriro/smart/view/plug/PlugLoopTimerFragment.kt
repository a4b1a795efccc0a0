/*
 * Builds a list screen whose rows depend on the "loop_mode" argument. That argument also becomes
 * the title, and it is compared with the localized repeat and alternate strings to pick one or two
 * LoopTimerItem rows. Row taps go to LoopTimerPickAction and the other bound view's clicks go to a
 * ClickHandler. The adapter, layout manager, snackbar and picker fields are lateinit and are not
 * assigned here, so they must be set before onViewCreated or showSetTimeError runs.
 */
package com.lorriro.smart.view.plug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.adapter.LoopTimerAdapter
import app.ui.click.ClickHandler
import com.lorriro.smartv2.R
import app.dashboard2.PlugDashboardViewModel
import app.databinding.FragmentPlugLoopTimerBinding
import app.dialog.LoopTimerPickerFragment
import app.dialog.SnackbarDialog
import app.model.LoopTimerItem
import app.plug.ui.BasePlugFragment2
import app.plug.ui.LoopTimerPickAction

open class PlugLoopTimerFragment : BasePlugFragment2() {

    lateinit var loopTimerAdapter: LoopTimerAdapter
    lateinit var linearLayoutManager: LinearLayoutManager

    private lateinit var binding: FragmentPlugLoopTimerBinding
    /**
     * Assigned in onCreate from an activityViewModels lazy, so it is shared with other fragments
     * of the same activity.
     */
    private lateinit var viewModel: PlugDashboardViewModel
    private val viewModelLazy: Lazy<PlugDashboardViewModel> = activityViewModels()
    lateinit var vgSnackbar: SnackbarDialog
    lateinit var timePickerDialog: LoopTimerPickerFragment
    /**
     * Null when the fragment has no arguments or the "loop_mode" key is absent.
     */
    var loopMode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = sharedViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_plug_loop_timer, container, false)
        // Remembers the id being looked up so a missing view can be reported by name.
        var missingId = R.id.btn_positive
        // missingId is moved forward before each lookup, so the exception names the first missing
        // view. For example, a layout lacking only tv_looper_type reports tv_looper_type.
        val positiveButton = ViewBindings.findChildViewById<Button>(view, R.id.btn_positive)
        if (positiveButton != null) {
            missingId = R.id.recycler_view
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
            if (recyclerView != null) {
                missingId = R.id.tv_looper_type
                val looperType = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_looper_type)
                if (looperType != null) {
                    // The cast runs only after all three lookups succeed and throws
                    // ClassCastException if the root is not a ConstraintLayout.
                    binding = FragmentPlugLoopTimerBinding(view as ConstraintLayout, positiveButton, recyclerView, looperType)
                    return binding.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loopMode = arguments?.getString("loop_mode")
        // A null loopMode leaves the title empty, because TextView treats null text as empty.
        binding.titleView.text = loopMode

        // Matching uses localized strings, so the argument must carry exactly the text of the
        // current locale. If neither branch matches, including when loopMode is null, the adapter
        // keeps whatever items it already holds.
        when (loopMode) {
            getString(R.string.loop_timer_repeat) -> {
                // Repeat mode has one ON row, shown in orange, with its status toggle enabled.
                val items = listOf(
                    LoopTimerItem(
                        id = 0,
                        status = getString(R.string.loop_timer_on),
                        statusTextColour = ContextCompat.getColor(
                            requireContext(),
                            R.color.orange,
                        ),
                        isStatusToggleEnabled = true,
                    ),
                )

                // Clearing before adding replaces the list rather than appending to it, and
                // notifyDataSetChanged redraws every row because the row count may change.
                loopTimerAdapter.items.clear()
                loopTimerAdapter.items.addAll(items)
                loopTimerAdapter.notifyDataSetChanged()
            }

            getString(R.string.loop_timer_alternate) -> {
                // Alternate mode has an ON row and an OFF row with ids 0 and 1, both in the
                // table_title colour, and neither sets the toggle flag.
                val items = listOf(
                    LoopTimerItem(
                        id = 0,
                        status = getString(R.string.loop_timer_on),
                        statusTextColour = ContextCompat.getColor(
                            requireContext(),
                            R.color.table_title,
                        ),
                    ),
                    LoopTimerItem(
                        id = 1,
                        status = getString(R.string.loop_timer_off),
                        statusTextColour = ContextCompat.getColor(
                            requireContext(),
                            R.color.table_title,
                        ),
                    ),
                )

                loopTimerAdapter.items.clear()
                loopTimerAdapter.items.addAll(items)
                loopTimerAdapter.notifyDataSetChanged()
            }
        }

        binding.secondView.apply {
            loopTimerAdapter.apply {
                // The click action is set on the adapter before it is attached, so rows bound from
                // the start already carry it.
                onItemClick = LoopTimerPickAction(this@PlugLoopTimerFragment)
            }

            adapter = loopTimerAdapter
            layoutManager = linearLayoutManager
            adapter
        }

        // Clicks on this view go to a ClickHandler built with this fragment and the value 16.
        binding.firstView.setOnClickListener(
            ClickHandler(
                this@PlugLoopTimerFragment,
                16,
            ),
        )
    }

    open fun sharedViewModel(): PlugDashboardViewModel = viewModelLazy.value

    /**
     * vgSnackbar is lateinit, so calling this before it is set throws
     * UninitializedPropertyAccessException.
     */
    fun showSetTimeError() {
        vgSnackbar.showMessage("", getString(R.string.set_time_error))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
