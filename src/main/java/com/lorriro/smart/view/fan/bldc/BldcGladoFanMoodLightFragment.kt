/*
 * Builds the BLDC fan mood-light screen and turns user actions into device commands. onCreate
 * takes the activity-scoped dashboard view model, onCreateView inflates the layout, checks its
 * views and builds the binding, and onViewCreated fills two grids with five colour items and three
 * mood modes, attaches listeners and starts state collection. Colour and switch actions update the
 * dashboard view model's state and send BLE commands through it. Info icons write a title and
 * subtitle/text pairs into the shared ProductListViewModel and then show the info sheet, which
 * reads them from there.
 */
package com.lorriro.smart.view.fan.bldc

import app.ui.adapter.ColorAdapter
import app.ui.adapter.MoodModeAdapter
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
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ble.BleCommand
import com.lorriro.smartv2.R
import app.dashboard2.BldcFanDashboardViewModel
import databinding.BldcGladoFanMoodLightBinding
import app.dialog.SnackbarDialog
import app.fan.bldc.BldcModeSelectHandler
import app.fan.bldc.collectStates
import app.model.Info
import app.fan.bldc.ColorItemClickHandler
import app.fan.bldc.HiltBldcFragment
import app.fan.bldc.MoodLightSeekBarListener
import kotlinx.coroutines.launch
import app.model.mode.BldcDashboardData
import app.model.mode.BldcMoodItem
import bldc.BldcColorItem
import app.dashboard.sheets.ColorPickerBottomSheetFragment
import app.dashboard.sheets.InfoBottomSheetFragment
import app.viewmodel.FormStateViewModel
import app.viewmodel.ProductListViewModel

/**
 * Glado BLDC Fan — Mood Light screen.
 * Allows colour selection, a brightness slider,
 * 3 mood modes and an ON/OFF toggle.
 */
class BldcGladoFanMoodLightFragment : HiltBldcFragment(), View.OnClickListener {

    /**
     * Assigned only in onCreateView, so any use before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BldcGladoFanMoodLightBinding
    lateinit var dashboardViewModel: BldcFanDashboardViewModel

    /**
     * Activity-scoped, so this fragment and the activity get the same view model instance.
     */
    private val activityDashboardViewModel by activityViewModels<BldcFanDashboardViewModel>()
    val moodViewModel by activityViewModels<FormStateViewModel>()
    /**
     * Used only as a carrier for the info sheet's title and entries.
     */
    private val infoViewModel by activityViewModels<ProductListViewModel>()

    /**
     * None of these lateinit helpers is assigned in this class, so each must be set before
     * onViewCreated or onClick touches it.
     */
    lateinit var vgSnackbar: SnackbarDialog
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment
    lateinit var colorPickerBottomSheetFragment: ColorPickerBottomSheetFragment

    lateinit var colorAdapter: ColorAdapter
    lateinit var colorGridLayoutManager: GridLayoutManager

    lateinit var moodAdapter: MoodModeAdapter
    lateinit var moodGridLayoutManager: GridLayoutManager

    /**
     * Null until assigned; onClick reads its LED and holiday flags to pick what the switch does.
     */
    var deviceState: BldcDashboardData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dashboardViewModel = activityDashboardViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_bldc_glado_fan_mood_light, container, false)

        // Every view of the layout must be present; the first missing one is reported
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )

        // Kept as a plain View because the binding only needs it as a click target.
        val btnSwitch = findRequired<View>(R.id.btn_switch)
        // These views are looked up only so that a missing one fails here with its resource name,
        // not later.
        findRequired<CardView>(R.id.cv_intensity_container)
        findRequired<CardView>(R.id.cv_mood_light_container)
        findRequired<CardView>(R.id.cv_mood_mode_container)
        findRequired<ConstraintLayout>(R.id.intensity_layout)
        val ivColorInfo = findRequired<AppCompatImageView>(R.id.iv_color_info)
        val ivIntensityInfo = findRequired<AppCompatImageView>(R.id.iv_intensity_info)
        val ivMoodInfo = findRequired<AppCompatImageView>(R.id.iv_mood_info)
        findRequired<ConstraintLayout>(R.id.mood_color_layout)
        findRequired<ConstraintLayout>(R.id.mood_mode_layout)
        val rvColors = findRequired<RecyclerView>(R.id.rv_colors)
        val rvMoodMode = findRequired<RecyclerView>(R.id.rv_mood_mode)
        val sbBrightness = findRequired<SeekBar>(R.id.sb_brightness)
        val switchMoodLight = findRequired<SwitchCompat>(R.id.switch_mood_light)
        findRequired<AppCompatTextView>(R.id.tv_color_label)
        findRequired<AppCompatTextView>(R.id.tv_high_label)
        findRequired<AppCompatTextView>(R.id.tv_intensity)
        findRequired<AppCompatTextView>(R.id.tv_low_label)
        findRequired<AppCompatTextView>(R.id.tv_mood_label)
        findRequired<AppCompatTextView>(R.id.tv_mood_light)

        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        binding = BldcGladoFanMoodLightBinding(
            root,
            btnSwitch,
            ivColorInfo,
            ivIntensityInfo,
            ivMoodInfo,
            rvColors,
            rvMoodMode,
            sbBrightness,
            switchMoodLight
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Falls back to an empty title when the nickname is null; nothing is set if deviceInfo
        // itself is null.
        dashboardViewModel.deviceInfo?.let { setToolbarTitle(it.productNickName ?: "") }
        // Setup color list
        val colors = arrayListOf(
            BldcColorItem(1, R.drawable.img_bldc_fan, R.color.fan_color_red),
            BldcColorItem(2, R.drawable.img_bldc_fan, R.color.fan_color_green),
            BldcColorItem(3, R.drawable.img_bldc_fan, R.color.fan_color_blue),
            BldcColorItem(4, R.drawable.img_bldc_fan, R.color.fan_color_orange),
            BldcColorItem(5, R.drawable.img_bldc_color_picker, R.color.bldc_fan_color_picker),
        )

        // Handler and items are set before the adapter is attached, so the first layout pass
        // already has data.
        colorAdapter.onColorSelected = ColorItemClickHandler(this)
        colorAdapter.items = colors

        binding.rvColors.layoutManager = colorGridLayoutManager
        // Five spans fit the five colour items on one row.
        colorGridLayoutManager.spanCount = 5
        binding.rvColors.adapter = colorAdapter

        val moodModes = arrayListOf(
            BldcMoodItem(
                1,
                getString(R.string.bldc_mood_flash),
                R.drawable.bldc_mood_flash_bg_selector,
                1
            ),
            BldcMoodItem(
                2,
                getString(R.string.bldc_mood_fade),
                R.drawable.bldc_mood_fade_bg_selector,
                2
            ),
            BldcMoodItem(
                3,
                getString(R.string.bldc_mood_rhythm),
                R.drawable.bldc_mood_rhythm_bg_selector,
                3
            ),
        )

        // Each mood item carries an id, a label, a selector background and a mode number, 1 to 3.
        moodAdapter.onModeSelected = BldcModeSelectHandler(this)
        moodAdapter.items = moodModes

        binding.rvMoodMode.layoutManager = moodGridLayoutManager
        moodGridLayoutManager.spanCount = 5
        binding.rvMoodMode.adapter = moodAdapter

        // Click listeners
        binding.ivColorInfo.setOnClickListener(this)
        binding.ivIntensityInfo.setOnClickListener(this)
        binding.ivMoodInfo.setOnClickListener(this)
        binding.btnSwitch.setOnClickListener(this)
        // The listener gets the fragment, so it can call back into methods such as
        // sendMoodCommand.
        binding.sbBrightness.setOnSeekBarChangeListener(MoodLightSeekBarListener(this))

        // Collect states
        lifecycleScope.launch {
            // Runs in the fragment's lifecycleScope, so the collection is cancelled when the
            // fragment is destroyed.
            collectStates(this@BldcGladoFanMoodLightFragment)
        }
    }

    fun sendMoodCommand(command: String) {
        // Trimming keeps stray spaces out of both the stored colour and the command payload.
        val cmd = command.trim()
        // The colour is stored in the view model before the BLE command is sent.
        dashboardViewModel.setColorRgb(cmd)
        // The payload is the fixed prefix followed by the trimmed text, for example "VG309:" plus
        // cmd.
        dashboardViewModel.sendCommand(BleCommand(2013, "VG309:$cmd"))
        dashboardViewModel.addSavingDisabledCommand(1020)
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.ivColorInfo -> showInfoBottomSheet(1)
            binding.ivIntensityInfo -> showInfoBottomSheet(2)
            binding.ivMoodInfo -> showInfoBottomSheet(3)

            binding.btnSwitch -> {
                // While holiday mode is on, the switch only shows a message and sends no command.
                if (deviceState?.isHolidayModeOn!!) {
                    vgSnackbar.showMessage(
                        message = getString(R.string.holiday_mode_is_active)
                    )
                } else {
                    // "0" switches the mood light off, "1" switches it on
                    val isOff = deviceState?.isLedOn == true
                    // Character codes 48 and 49 give "0" when the LED is on and "1" when it is
                    // off.
                    val value =
                        if (isOff) 48.toChar().toString() else 49.toChar().toString()
                    // configState is replaced with a copy whose isLedOn is the new state: value
                    // "1" gives true, "0" gives false.
                    dashboardViewModel.configState.value =
                        dashboardViewModel.configState.value.copy(isLedOn = value.toInt() == 1)

                    // The state is updated before the command is sent, so the UI shows the new
                    // value without waiting for the device.
                    dashboardViewModel.sendCommand(
                        BleCommand(
                            2017, "VG314:$value".trim()
                        )
                    )
                    dashboardViewModel.addSavingDisabledCommand(1026)
                }
            }
        }
    }

    /**
     * Type 1 is colour, 2 is intensity and 3 is mood mode, matching the three info icons in
     * onClick.
     */
    fun showInfoBottomSheet(type: Int) {
        val title: String
        val subtitles = listOf(
            getString(R.string.what_it_does),
            getString(R.string.when_to_use)
        )
        val infoText = ArrayList<String>()
        // For example, type 2 sets the title to the intensity label and adds two texts, which
        // later pair with the two subtitles.
        when (type) {
            1 -> {
                title = getString(R.string.color_label)
                infoText.add(getString(R.string.mood_light_color_what_it_does))
                infoText.add(getString(R.string.mood_light_color_when_to_use))
            }

            2 -> {
                title = getString(R.string.intensity_label)
                infoText.add(getString(R.string.mood_light_intensity_what_it_does))
                infoText.add(getString(R.string.mood_light_intensity_when_to_use))
            }

            3 -> {
                title = getString(R.string.bldc_mood_mood_label)
                infoText.add(getString(R.string.mood_light_mode_what_it_does))
                infoText.add(getString(R.string.mood_light_mode_when_to_use))
            }

            else -> {
                // An unknown type leaves infoText empty, so the zip below produces no entries.
                title = ""
                infoText.clear()
            }
        }

        infoViewModel.searchText = title
        infoViewModel.productList.clear()
        // zip pairs subtitles and texts by position and stops at the shorter list: two entries for
        // types 1 to 3, none otherwise.
        infoViewModel.productList.addAll(subtitles.zip(infoText) { subtitle, text -> Info(subtitle, text) })

        // The same sheet instance is shown on every call, and it reads its content from
        // infoViewModel.
        infoBottomSheetFragment.show(parentFragmentManager, null)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Needs the fragment's vgSnackbar to be set before it is called.
         */
        @JvmStatic
        fun showMoodLightOffSnackbar(fragment: BldcGladoFanMoodLightFragment) =
            fragment.vgSnackbar.showMessage(
                message = fragment.getString(R.string.mood_light_is_off)
            )
    }
}
