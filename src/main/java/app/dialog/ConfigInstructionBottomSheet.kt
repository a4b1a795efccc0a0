/*
 * Shows configuration instructions as a bottom sheet. onCreateView binds the layout and fills it
 * from the activity-scoped TextStateViewModel. onStart sizes the sheet to half or all of the
 * window height. show keeps one instance from being added twice. Set fullScreen before onStart,
 * because only onStart reads it.
 */
package app.dialog

import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lorriro.smartv2.R
import app.viewmodel.TextStateViewModel
import app.databinding.ConfigInstructionBinding
import app.databinding.DialogHeaderBinding
import androidx.viewbinding.ViewBindings

class ConfigInstructionBottomSheet : BaseBottomSheetFragment() {

    private lateinit var binding: ConfigInstructionBinding

    /**
     * Scoped to the host activity, so text, visible and spannedText must be set there before the
     * view is created.
     */
    private val viewModel: TextStateViewModel by activityViewModels()

    /**
     * When true, onStart also turns off dragging and stretches the sheet to MATCH_PARENT.
     */
    var fullScreen = false

    private var expandedCallback: BottomSheetBehavior.BottomSheetCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_config_instruction_bottom_sheet, container, false)
        // missingId always names the view being looked up. When any lookup returns null, the throw
        // at the end reports that view, for example tv_config_warning if the layout lacks it.
        // iv_warning is checked for presence only.
        var missingId = R.id.cl_warning
        val clWarning = ViewBindings.findChildViewById(view, R.id.cl_warning) as CardView?
        if (clWarning != null) {
            missingId = R.id.inc_top
            val incTop = ViewBindings.findChildViewById<View>(view, R.id.inc_top)
            if (incTop != null) {
                val header = DialogHeaderBinding.bind(incTop)
                missingId = R.id.iv_warning
                if ((ViewBindings.findChildViewById(view, R.id.iv_warning) as ImageView?) != null) {
                    missingId = R.id.tv_config_steps
                    val tvConfigSteps = ViewBindings.findChildViewById(view, R.id.tv_config_steps) as AppCompatTextView?
                    if (tvConfigSteps != null) {
                        missingId = R.id.tv_config_warning
                        val tvConfigWarning =
                            ViewBindings.findChildViewById(view, R.id.tv_config_warning) as AppCompatTextView?
                        if (tvConfigWarning != null) {
                            missingId = R.id.tv_find_qr_desc
                            val tvFindQrDesc =
                                ViewBindings.findChildViewById(view, R.id.tv_find_qr_desc) as AppCompatTextView?
                            if (tvFindQrDesc != null) {
                                binding = ConfigInstructionBinding(
                                    view as ConstraintLayout, clWarning, header,
                                    tvConfigSteps, tvConfigWarning, tvFindQrDesc
                                )
                                (header.titleText as android.widget.TextView).text = viewModel.text
                                binding.clWarning.isVisible = viewModel.visible
                                binding.tvConfigWarning.text = viewModel.spannedText

                                binding.incTop.closeButton.setOnClickListener {
                                    dismiss()
                                }

                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start. If the window or the design_bottom_sheet container is absent,
        // nothing is changed.
        dialog?.window?.let { window ->
            window.findViewById<View>(R.id.design_bottom_sheet)?.let {
                val behavior = BottomSheetBehavior.from(it)

                // The peek height is a share of the window height. For example, a 2400 px window
                // gives 1200 px at 0.5, or 2400 px when fullScreen is true.
                val ratio = if (fullScreen) 1.0 else 0.5
                val height: Int
                // API 30 and later read the current window bounds; older levels read heightPixels
                // from the default display's metrics.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    height = requireActivity().windowManager.currentWindowMetrics.bounds.height()
                } else {
                    val metrics = DisplayMetrics()
                    requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
                    height = metrics.heightPixels
                }
                behavior.setPeekHeight(
                    (height * ratio).toInt()
                )

                if (fullScreen) {
                    behavior.isDraggable = false
                    val layoutParams = it.layoutParams
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    it.layoutParams = layoutParams
                }

                // The callback from an earlier onStart is removed before a new one is added, so a
                // sheet that is started again keeps a single callback.
                expandedCallback?.let { old -> behavior.removeBottomSheetCallback(old) }
                // ExpandedStateCallback changes the peek height once the sheet is fully expanded.
                val callback = ExpandedStateCallback(behavior)
                expandedCallback = callback
                behavior.addBottomSheetCallback(callback)
            }
        }
    }

    /**
     * Set once show hands the fragment to the manager, so a second show before the transaction
     * adds it is ignored.
     */
    private var showPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared on creation. From then on, the manager.fragments check blocks repeats while the
        // sheet is added. After dismissal removes it, show works again.
        showPending = false
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // showPending covers the gap before the transaction commits. manager.fragments covers the
        // time the sheet is attached.
        if (!showPending && !manager.fragments.contains(this)) {
            super.show(manager, tag)
            showPending = true
        }
    }
}
