/*
 * Builds a mood-light control screen. It inflates its layout and binds the child views by hand,
 * fills two grids with fixed color and mood choices, and wires a brightness seek bar, a power
 * switch and three info icons. Grid and seek bar input goes to listener objects built with this
 * fragment. State collection runs in a CollectStates object that is created anew each time the
 * view lifecycle reaches STARTED. The power switch flips isLedOn in the shared dashboard state and
 * sends a matching command, and the info icons load a title and text into a shared view model
 * before showing a bottom sheet.
 */
package com.lorriro.smart.view.fan.imagina

import app.ui.adapter.ColorAdapter
import app.ui.adapter.MoodAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bldc.BldcColorItem
import com.lorriro.smartv2.R
import app.dashboard2.ImaginaDashboardViewModel
import databinding.FragmentImaginaMoodLightBinding
import app.fan.imagina.CollectStates
import app.fan.imagina.HiltMoodLightFragmentBase
import app.fan.imagina.ImaginaDashboardData
import app.fan.imagina.MoodLightColorSelectListener
import app.fan.imagina.MoodLightModeClickHandler
import app.fan.imagina.MoodLightSeekBarListener
import app.model.Info
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.devices.MoodItem
import app.dashboard.sheets.ColorPickerBottomSheetFragment
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dialog.SnackbarDialog
import app.viewmodel.FormStateViewModel
import app.viewmodel.ProductListViewModel
import androidx.viewbinding.ViewBindings

/**
 * The fragment is itself the click listener for the power switch and the three info icons, and
 * onClick tells them apart by comparing the clicked view with the binding fields.
 */
class ImaginaMoodLightFragment : HiltMoodLightFragmentBase(),
    View.OnClickListener {

    companion object {
        @JvmField
        val CANONICAL_NAME: String = ImaginaMoodLightFragment::class.java.canonicalName as String

        /**
         * These three values choose which title and description showInfoSheet loads; any other
         * value gives empty strings.
         */
        private const val LABEL_COLOR = 1
        private const val LABEL_INTENSITY = 2
        private const val LABEL_MOOD = 3
    }

    /**
     * Assigned only in onCreateView, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentImaginaMoodLightBinding

    @Inject lateinit var vgSnackbar: SnackbarDialog
    @Inject lateinit var colorAdapter: ColorAdapter
    @Inject lateinit var moodAdapter: MoodAdapter
    @Inject lateinit var colorGridLayoutManager: GridLayoutManager
    @Inject lateinit var moodGridLayoutManager: GridLayoutManager
    @Inject lateinit var infoBottomSheetFragment: InfoBottomSheetFragment
    @Inject lateinit var bldcColorPickerBottomSheetFragment: ColorPickerBottomSheetFragment

    /**
     * Scoped to the host activity, so other fragments of the same activity share this state and it
     * outlives recreation of this fragment.
     */
    val dashboardViewModel: ImaginaDashboardViewModel by activityViewModels()
    val formStateViewModel: FormStateViewModel by activityViewModels()
    val productListViewModel: ProductListViewModel by activityViewModels()

    var colorPickerBottomSheetFragment: ColorPickerBottomSheetFragment? = null
    /**
     * Nothing in this class assigns it; while it is null, the power switch click does nothing.
     */
    var moodLightState: ImaginaDashboardData? = null
    /**
     * Set in onViewCreated just before it is attached to the seek bar.
     */
    lateinit var brightnessListener: MoodLightSeekBarListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_imagina_mood_light, container, false)
        // Look up every required child view; the first one missing is reported by its resource name
        var missingId = R.id.btn_switch
        // On a miss, each lookup returns from this labeled block, leaving missingId at the id that
        // was just tried; for example, a missing rv_colors leaves missingId at R.id.rv_colors for
        // the message below.
        run bind@{
            val btnSwitch = ViewBindings.findChildViewById<View>(view, R.id.btn_switch) ?: return@bind
            missingId = R.id.cv_intensity_container
            // Only checked for presence; the binding constructor takes no reference to this card.
            ViewBindings.findChildViewById<CardView>(view, R.id.cv_intensity_container) ?: return@bind
            missingId = R.id.cv_mood_light_container
            val cvMoodLightContainer =
                ViewBindings.findChildViewById<CardView>(view, R.id.cv_mood_light_container) ?: return@bind
            missingId = R.id.cv_mood_mode_container
            val cvMoodModeContainer =
                ViewBindings.findChildViewById<CardView>(view, R.id.cv_mood_mode_container) ?: return@bind
            missingId = R.id.intensity_layout
            val intensityLayout =
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.intensity_layout) ?: return@bind
            missingId = R.id.iv_color_info
            val ivColorInfo =
                ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_color_info) ?: return@bind
            missingId = R.id.iv_intensity_info
            val ivIntensityInfo =
                ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_intensity_info) ?: return@bind
            missingId = R.id.iv_mood_info
            val ivMoodInfo =
                ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_mood_info) ?: return@bind
            missingId = R.id.mood_color_layout
            val moodColorLayout =
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.mood_color_layout) ?: return@bind
            missingId = R.id.mood_mode_layout
            val moodModeLayout =
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.mood_mode_layout) ?: return@bind
            missingId = R.id.rv_colors
            val rvColors = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_colors) ?: return@bind
            missingId = R.id.rv_mood_mode
            val rvMoodMode = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_mood_mode) ?: return@bind
            missingId = R.id.sb_brightness
            val sbBrightness = ViewBindings.findChildViewById<SeekBar>(view, R.id.sb_brightness) ?: return@bind
            missingId = R.id.switch_mood_light
            val switchMoodLight =
                ViewBindings.findChildViewById<SwitchCompat>(view, R.id.switch_mood_light) ?: return@bind
            missingId = R.id.tv_color_label
            val tvColorLabel =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_color_label) ?: return@bind
            missingId = R.id.tv_high_label
            val tvHighLabel =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_high_label) ?: return@bind
            missingId = R.id.tv_intensity
            val tvIntensity =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_intensity) ?: return@bind
            missingId = R.id.tv_low_label
            val tvLowLabel =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_low_label) ?: return@bind
            missingId = R.id.tv_mood_label
            val tvMoodLabel =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_mood_label) ?: return@bind
            missingId = R.id.tv_mood_light
            val tvMoodLight =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_mood_light) ?: return@bind
            // Assumes the layout root is a ConstraintLayout; any other root type throws
            // ClassCastException.
            val root = view as ConstraintLayout
            binding = FragmentImaginaMoodLightBinding(
                root,
                btnSwitch, cvMoodLightContainer, cvMoodModeContainer, intensityLayout, ivColorInfo,
                ivIntensityInfo, ivMoodInfo, moodColorLayout, moodModeLayout, rvColors,
                rvMoodMode, sbBrightness, switchMoodLight, tvColorLabel, tvHighLabel,
                tvIntensity, tvLowLabel, tvMoodLabel, tvMoodLight
            )
            // run is inline, so this returns from onCreateView itself, and the throw below runs
            // only when a lookup failed.
            return root
        }
        // Turns the numeric id into its package:type/name form so the error names the view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Runs after onCreateView, so binding is set; adapters get their handlers and items before
     * they are attached to the recycler views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Color Adapter
        val colorItemData = mutableListOf<BldcColorItem>().apply {
            // Five fixed entries with ids 1 to 5; the first four share the fan drawable and differ
            // only by color, while the fifth uses its own drawable and color.
            add(BldcColorItem(1, R.drawable.img_bldc_fan, R.color.fan_color_red))
            add(BldcColorItem(2, R.drawable.img_bldc_fan, R.color.fan_color_green))
            add(BldcColorItem(3, R.drawable.img_bldc_fan, R.color.fan_color_blue))
            add(BldcColorItem(4, R.drawable.img_bldc_fan, R.color.fan_color_orange))
            add(BldcColorItem(5, R.drawable.img_bldc_color_picker, R.color.bldc_fan_color_picker))
        }
        colorAdapter.apply {
            // The selection handler is given this fragment, so it can reach the view models and
            // views from here.
            onColorSelected = MoodLightColorSelectListener(this@ImaginaMoodLightFragment)
            items = colorItemData
        }
        binding.rvColors.apply {
            layoutManager = colorGridLayoutManager
            // With five color items and five spans, and one span per item, all colors fit in a
            // single row.
            colorGridLayoutManager.spanCount = 5
            adapter = colorAdapter
        }

        // Mood Adapter
        val moodItemData = mutableListOf<MoodItem>().apply {
            // Labels come from string resources, so they follow the device locale; each call needs
            // the fragment to be attached.
            add(MoodItem(1, getString(R.string.bldc_mood_flash), R.drawable.bldc_mood_flash_bg_selector, 1))
            add(MoodItem(2, getString(R.string.bldc_mood_fade), R.drawable.bldc_mood_fade_bg_selector, 2))
            add(MoodItem(3, getString(R.string.bldc_mood_rhythm), R.drawable.bldc_mood_rhythm_bg_selector, 3))
        }
        moodAdapter.apply {
            onItemClick = MoodLightModeClickHandler(this@ImaginaMoodLightFragment)
            items = moodItemData
        }
        binding.rvMoodMode.apply {
            layoutManager = moodGridLayoutManager
            moodGridLayoutManager.spanCount = 5
            adapter = moodAdapter
        }

        // Kept in a field because the same instance is registered with the seek bar below.
        brightnessListener = MoodLightSeekBarListener(this@ImaginaMoodLightFragment)

        binding.btnSwitch.setOnClickListener(this)
        binding.sbBrightness.setOnSeekBarChangeListener(brightnessListener)
        binding.ivColorInfo.setOnClickListener(this)
        binding.ivIntensityInfo.setOnClickListener(this)
        binding.ivMoodInfo.setOnClickListener(this)

        // repeatOnLifecycle starts the block each time the view reaches STARTED, cancels it on
        // STOPPED and returns once the view lifecycle is destroyed, so collection never runs while
        // the screen is stopped.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                val collectStates = CollectStates(this@ImaginaMoodLightFragment)
                // Launched as a child of the repeatOnLifecycle scope, so it is cancelled together
                // with that round.
                launch { collectStates.collect() }
            }
        }
    }

    /**
     * Equality checks against the binding; a null view or any other view matches no branch and
     * nothing happens.
     */
    override fun onClick(view: View?) {
        when {
            view == binding.btnSwitch -> {
                if (moodLightState == null) {
                    return
                } else {
                    // Reads the current flag from the shared state rather than from the switch
                    // widget, so the view model is the source of truth.
                    val isLedOn = dashboardViewModel.dashboardState.value.isLedOn
                    // Turning off also resets ledMoodMode to 0, while turning on keeps the stored
                    // mode; for example, on with mode 2 becomes off with mode 0.
                    if (isLedOn) {
                        dashboardViewModel.apply {
                            // The state is written before the command is sent, and copy keeps
                            // every other field of the dashboard state.
                            dashboardState.value = dashboardState.value.copy(
                                isLedOn = !isLedOn,
                                ledMoodMode = 0
                            )
                            // The string concatenates to "VPP0" and goes with command 2001.
                            sendCommand((2001), ("VPP" + 0))
                        }
                    } else {
                        dashboardViewModel.apply {
                            dashboardState.value = dashboardState.value.copy(
                                isLedOn = !isLedOn
                            )
                            // Concatenates to "VPP1" and goes with command 2000; ledMoodMode is
                            // left unchanged.
                            sendCommand((2000), ("VPP" + 1))
                        }
                    }
                }
            }
            view == binding.ivColorInfo -> {
                showInfoSheet(type = LABEL_COLOR)
            }
            view == binding.ivIntensityInfo -> {
                showInfoSheet(type = LABEL_INTENSITY)
            }
            view == binding.ivMoodInfo -> {
                showInfoSheet(type = LABEL_MOOD)
            }
        }
    }
    
    /**
     * Builds a title and description for the given label type, loads them into the shared product
     * list view model, then shows the injected info sheet.
     */
    fun showInfoSheet(type: Int) {

        val (title, desc) = when (type) {
            LABEL_MOOD -> {
                Pair(
                    getString(R.string.bldc_mood_mood_label),
                    getString(R.string.mood_mode_info_imagina),
                )
            }

            LABEL_INTENSITY -> {
                Pair(
                    getString(R.string.intensity_label),
                    getString(R.string.intensity_info_imagina),
                )
            }

            LABEL_COLOR -> {
                Pair(
                    getString(R.string.color_label),
                    getString(R.string.color_info_imagina),
                )
            }

            else -> {
                // An unknown type still shows the sheet, with an empty title and an empty
                // description.
                Pair("", "")
            }
        }
        // Clearing first leaves exactly one Info entry after each call, and the title is passed
        // through searchText.
        productListViewModel.apply {
            productList.clear()
            searchText = title
            productList.add(Info(getString(R.string.what_it_does), desc))
        }

        // The same injected sheet instance is shown every time, with no tag.
        infoBottomSheetFragment.show(parentFragmentManager, null)
    }

    /**
     * Shows a fixed localized message through the injected snackbar helper; getString needs the
     * fragment to be attached.
     */
    fun showMoodLightOffSnackbar() {
        vgSnackbar.showMessage(
            message = getString(R.string.mood_light_is_off)
        )
    }
}
