/*
 * Shows the Imagina fan's smart tab as a one-column list of two settings, timer and intelligent
 * mode, and hands its toggle and click events to helper classes that receive this fragment. The
 * three view models are scoped to the activity, so other fragments of that activity share the same
 * instances. Once the view is set up, a coroutine tied to the fragment's lifecycle starts
 * SmartTabCollectStatesJob.
 */
package app.fan.imagina

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.ImaginaDashboardViewModel
import app.databinding.RecyclerBinding
import app.devices.SmartSettingsItem
import app.dialog.SnackbarDialog
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.ToggleItemAdapter
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileFormViewModel
import com.lorriro.smartv2.R
import javax.inject.Inject
import kotlinx.coroutines.launch

class ImaginaSmartFragment : HiltSmartTabFragmentBase() {
    companion object {
        const val INITIAL_MODE = 0
    }

    val fanSettingsViewModel: ProfileFormViewModel by activityViewModels()

    val dashboardViewModel: ImaginaDashboardViewModel by activityViewModels()

    val fanInfoViewModel: ProductListViewModel by activityViewModels()

    lateinit var binding: RecyclerBinding

    @Inject
    lateinit var imaginaSmartSettingsAdapter: ToggleItemAdapter

    @Inject
    lateinit var bottomSheetFragment: SelectionBottomSheet

    /**
     * Source for the timer label; while it is null, the timer row shows no description.
     */
    var dashboardData: ImaginaDashboardData? = null

    @Inject
    lateinit var vgSnackbar: SnackbarDialog

    @Inject
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment

    /** インフレート時のイベント */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_imagina_smart_tab, container, false)
        // The recycler is looked up by hand instead of inflating a binding, so a missing view
        // fails at once with its resource name.
        val recycler =
            ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_imagina_smart)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.rv_imagina_smart),
                )
        binding =
            RecyclerBinding(view as ConstraintLayout, recycler, 1)
        return binding.root
    }

    /** ViewCreated イベント */
    override fun onViewCreated(
        view: android.view.View,
        savedInstanceState: android.os.Bundle?,
    ) {
        // The timer description is read once here, when the view is created, from whatever
        // dashboardData holds at that moment.
        val settingsItems =
            arrayListOf(
                SmartSettingsItem(
                    id = 0,
                    title = getString(R.string.fan_timer),
                    desc = getTimerLabel(),
                    R.drawable.ic_fan_timer,
                ),
                SmartSettingsItem(
                    id = 1,
                    title = getString(R.string.intelligent_mode),
                    iconId = R.drawable.ic_intelligent_mode,
                ),
            )
        // Replaces the adapter's contents instead of appending, so creating the view again does
        // not duplicate rows; notifyDataSetChanged then redraws the whole list.
        imaginaSmartSettingsAdapter.apply {
            items.clear()
            items.addAll(settingsItems)
            notifyDataSetChanged()
        }
        imaginaSmartSettingsAdapter.onItemToggle = FanPowerToggleHandler(this)
        imaginaSmartSettingsAdapter.onItemClick = FanInfoSheetBuilder(this)

        // Set up RecyclerView
        val publishNewsAdapter = imaginaSmartSettingsAdapter

        binding.recycler1.apply {
            adapter = publishNewsAdapter

            // A grid with one span lays the rows out like a vertical list.
            layoutManager = GridLayoutManager(context, 1)
        }

        // Launching new coroutine
        lifecycleScope.launch { SmartTabCollectStatesJob() }
    }

    /**
     * Returns the timer value, a space and the singular or plural hour string when fanTimer is
     * above zero, e.g. 1 takes the hour string and 3 takes the hours string; a null, zero or
     * negative timer gives null.
     */
    fun getTimerLabel(): String? =
        if ((dashboardData?.fanTimer ?: 0) > 0) {
            "${dashboardData?.fanTimer} ${
                getString(
                    if (dashboardData?.fanTimer == 1) {
                        R.string.hour
                    } else {
                        R.string.hours
                    },
                )
            }"
        } else {
            null
        }
}
