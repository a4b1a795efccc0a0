/*
 * Shows a color picker bottom sheet seeded from the activity's FormStateViewModel. onCreateView
 * binds views, converts the stored color from RGB to HSL and back, and applies it to the picker
 * and preview after a short delay. After that, ColorSelectionListener writes selectedColor on each
 * pick, and ColorPickerTouchListener hands that value to colorChangedListener when a touch ends.
 * onStart sizes the sheet to 75% of the screen and registers BottomSheetStateCallback, and show
 * ignores repeat requests.
 */
package app.dashboard.sheets

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.databinding.DialogHeaderBinding
import app.databinding.RemoteTemperatureButtonBinding
import app.ui.adapter.ClickDispatchListener2
import app.ui.adapter.ClickDispatcher2
import app.viewmodel.FormStateViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.madrapps.pikolo.HSLColorPicker
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class ColorPickerBottomSheetFragment : HiltBottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView before any listener is registered; ColorSelectionListener reads it,
     * so the view must exist first.
     */
    lateinit var binding: RemoteTemperatureButtonBinding
    /**
     * Called by ColorPickerTouchListener with selectedColor when a touch ends; while null,
     * releases notify no one.
     */
    var colorChangedListener: ((selectedColor: Int) -> Unit)? = null

    private val viewModel: FormStateViewModel by activityViewModels()

    private var stateCallback: BottomSheetBehavior.BottomSheetCallback? = null

    /**
     * Starts as white and is overwritten by ColorSelectionListener on each pick.
     */
    var selectedColor: Int = Color.rgb(255, 255, 255)


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.fragment_bldc_color_picker_bottom_sheet, container, false)

        // Bind the required views; a missing one is reported by its resource name
        val saveButton = ViewBindings.findChildViewById<Button>(view, R.id.btn_save)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_save))
        val picker = ViewBindings.findChildViewById<HSLColorPicker>(view, R.id.colorPicker)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.colorPicker))
        val headerView = ViewBindings.findChildViewById<View>(view, R.id.inc_top)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.inc_top))
        val header = DialogHeaderBinding.bind(headerView)
        val selectedColorView = ViewBindings.findChildViewById<View>(view, R.id.iv_selected_color_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_selected_color_view))
        binding = RemoteTemperatureButtonBinding(view as ConstraintLayout, saveButton, picker, header, selectedColorView, 1)

        // Initialize HSL Color Picker
        picker.setColorSelectionListener(ColorSelectionListener(this))



        (binding.buttonTextView as DialogHeaderBinding).closeButton.setOnClickListener(
            ClickDispatchListener2(this, 12)
        )

        binding.cardView.setOnClickListener(
            ClickDispatcher2(this,11)
        )


        // Set up touch and click listeners
        binding.remoteButtonLayout.setOnTouchListener(ColorPickerTouchListener(this))

        val color = viewModel.color


        val r =  Color.red(color)
        val g =  Color.green(color)
        val b =  Color.blue(color)
        // Channels are scaled to 0..1; for rgb(255, 0, 128) this gives 1, 0 and about 0.502.
        val rf = r / 255.0f
        val gf = g / 255.0f
        val bf = b / 255.0f

        var max = max(rf, max(gf, bf))
        var min = min(rf, min(gf, bf))
        var deltaMaxMin = max - min

        var h = 0f
        var s = 0f
        var l = 0f

        l = (max + min) / 2.0f

        // Equal channels mean a gray with no hue or saturation: rgb(128, 128, 128) gives h 0, s 0,
        // l about 0.502.
        if (deltaMaxMin == 0f) {
            h = 0f // Default to 0 when Max and min are the same
            s = 0f
        } else {
            // Above half lightness the divisor shrinks toward white: rgb(255, 200, 200) has l
            // about 0.892, so s is 0.216 / 0.216 = 1.
            s = if (l > 0.5f) deltaMaxMin / (2.0f - max - min) else deltaMaxMin / (max + min)

            h = when {
                // Adding 6 when green is below blue keeps a red-dominant hue non-negative:
                // rgb(255, 0, 128) gives -0.502 + 6 = 5.498.
                max == rf -> ((gf - bf) / deltaMaxMin + (if (g < b) 6f else 0f))
                max == gf -> ((bf - rf) / deltaMaxMin + 2f)
                max == bf -> ((rf - gf) / deltaMaxMin + 4f)
                else -> 0f
            }

            // Hue becomes a fraction of a turn, 5.498 / 6 about 0.916, which is about 330 degrees
            // below.
            h /= 6
        }

        val hsv = FloatArray(3)

        // ColorUtils.HSLToColor expects hue in degrees and saturation and lightness in 0..1;
        // multiplying and dividing by 100 leaves s and l unchanged.
        hsv[0] = h * 360
        hsv[1] = (s * 100) / 100
        hsv[2] = (l * 100) / 100

        val hslcolor = androidx.core.graphics.ColorUtils.HSLToColor(hsv)

        // Runs in the fragment's lifecycle scope, so the update is cancelled if the fragment is
        // destroyed during the 200 ms wait.
        lifecycleScope.launch {
            delay(200L) // Short delay before applying the initial color

            // Update UI elements
            (binding.remoteButtonLayout as HSLColorPicker).setColor(hslcolor)
            // Uses the same multiply tint as ColorSelectionListener, so the preview starts out
            // matching the picker.
            binding.cLabelView.background.setColorFilter(hslcolor, PorterDuff.Mode.MULTIPLY)
        }



        ((binding.buttonTextView as DialogHeaderBinding).titleText as android.widget.TextView).text = viewModel.label

        return binding.root
    }


    override fun onStart() {
        super.onStart()
        // If the dialog, its window or the Material design_bottom_sheet container is missing, the
        // sheet is left unchanged.
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                val bottomSheet =
                    window.findViewById<View>(R.id.design_bottom_sheet)
                bottomSheet?.let {
                    val behavior = BottomSheetBehavior.from(it)

                    // API 30 and later read the current window bounds, and older versions read the
                    // default display metrics; a height of 2400 px gives a peek of 1800.
                    val screenHeight = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        requireActivity().windowManager.currentWindowMetrics.bounds.height()
                    } else {
                        DisplayMetrics().also {
                            requireActivity().windowManager.defaultDisplay.getMetrics(it)
                        }.heightPixels
                    }

                    // Set peek height to 75% of screen height
                    behavior.peekHeight = (screenHeight * 0.75).toInt()
                    behavior.isHideable = false
                    // onStart runs again on every restart; dropping the previous callback keeps
                    // them from piling up on the same behavior.
                    stateCallback?.let { old -> behavior.removeBottomSheetCallback(old) }
                    val callback = BottomSheetStateCallback(behavior)
                    stateCallback = callback
                    behavior.addBottomSheetCallback(callback)
                }
            }
        }
    }


    /**
     * Set once show has committed and cleared in onCreate, it covers the gap before the fragment
     * appears in manager.fragments.
     */
    private var showPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPending = false
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A second call before onCreate, or while this instance is already in the manager, is
        // ignored instead of adding the fragment again.
        if (!showPending && !manager.fragments.contains(this)) {
            super.show(manager, tag)
            showPending = true
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
