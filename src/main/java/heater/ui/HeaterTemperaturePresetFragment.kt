/*
 * Shows three fixed heater temperature presets in a list and builds, for each, the temperatures a
 * selection sheet can offer. Injection happens in onAttach and the activity-scoped view model is
 * captured in onCreate. onViewCreated then fills the adapter, wires the list and starts a state
 * collector on the view's lifecycle. The adapter is lateinit and must be set before onViewCreated
 * runs.
 */
package heater.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.ListBinding2
import app.heater.model.HeaterTemperaturePresetItem
import app.model.BottomSheetSelectionItem
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.TemperaturePresetAdapter
import app.viewmodel.ProfileFormViewModel
import com.lorriro.smartv2.R
import app.heater.fragment.ProfileComponentInjector
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.launch

open class HeaterTemperaturePresetFragment : BaseHeaterFragment() {

    val heaterViewModel by activityViewModels<ProfileFormViewModel>()
    /**
     * Open so a subclass can supply its own model; irisViewModel and the copy taken in onCreate
     * both read through this property.
     */
    open val dashboardViewModel: HeaterDashboardViewModel by activityViewModels()
    lateinit var temperaturePresetAdapter: TemperaturePresetAdapter
    lateinit var bottomSheetFragment: SelectionBottomSheet
    override val irisViewModel: HeaterDashboardViewModel
        get() = dashboardViewModel

    private lateinit var binding: ListBinding2

    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var heaterController: HeaterDashboardViewModel
    private lateinit var heaterDashboardViewModel: HeaterDashboardViewModel

    /**
     * Null until onViewCreated fills them from buildTemperaturePresets with indices 0, 1 and 2.
     */
    var lukeItems: java.util.ArrayList<BottomSheetSelectionItem>? = null
    var warmItems: java.util.ArrayList<BottomSheetSelectionItem>? = null
    var hotItems: java.util.ArrayList<BottomSheetSelectionItem>? = null

    /**
     * Injection runs after super.onAttach, so it happens once the fragment is attached and before
     * onCreate and the view callbacks.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The dashboard's smart tab builds this fragment itself, with no Hilt base of its own (the demo's subclass has
        // one): it is injected as that subclass is.
        if (this !is GeneratedComponentManager<*>) (FragmentComponentManager(this).generatedComponent() as ProfileComponentInjector).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken in onCreate rather than at construction, since activityViewModels needs the
        // fragment attached to an activity.
        heaterDashboardViewModel = irisViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_heater_temperature_preset, container, false)
        // findChildViewById returns null when the layout lacks recycler_view, and that case throws
        // with the missing resource's name.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.recycler_view))
            )
        binding = ListBinding2(view as ConstraintLayout, recyclerView, 1)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The first number is the index also passed to buildTemperaturePresets, and the next two
        // match its range bounds: 30..40, 45..55 and 60..75.
        val temperaturePreset = HeaterTemperaturePresetItem(
            0,
            getString(R.string.luke),
            R.drawable.ic_temp_luke,
            30,
            40,
            30
        )
        val warmPreset = HeaterTemperaturePresetItem(
            1,
            getString(R.string.warm),
            R.drawable.ic_temp_warm,
            45,
            55,
            45
        )
        val hotPreset = HeaterTemperaturePresetItem(
            2,
            getString(R.string.hot),
            R.drawable.ic_temp_hot,
            60,
            75,
            60
        )
        // Cleared before adding, so a recreated view does not append a second set of presets;
        // notifyDataSetChanged then redraws the whole list.
        temperaturePresetAdapter.items.clear()
        temperaturePresetAdapter.items.addAll(listOf(temperaturePreset, warmPreset, hotPreset))
        temperaturePresetAdapter.notifyDataSetChanged()
        temperaturePresetAdapter.onItemClick = TemperatureSelectionHandler(this@HeaterTemperaturePresetFragment)

        // One for each view: a layout manager serves one list.
        linearLayoutManager = LinearLayoutManager(requireContext())
        binding.list.run {
            adapter = temperaturePresetAdapter
            layoutManager = linearLayoutManager
        }

        lukeItems = buildTemperaturePresets(0)
        warmItems = buildTemperaturePresets(1)
        hotItems = buildTemperaturePresets(2)

        // Tied to the view's lifecycleScope, so the collector is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            TemperaturePresetStateCollector(this@HeaterTemperaturePresetFragment).collectStates()
        }

    }


    companion object {
        /**
         * 0 is the luke preset's index in buildTemperaturePresets.
         */
        const val DEFAULT_INDEX = 0

        // Selectable temperatures for the luke (0), warm (1) and hot (2) presets
        fun buildTemperaturePresets(index: Int): ArrayList<BottomSheetSelectionItem> {
            // The index picks the range, and any other index gives an empty list.
            val range = when (index) {
                0 -> (30..40).toList()
                1 -> (45..55).toList()
                2 -> (60..75).toList()
                else -> listOf()
            }
            // Items are numbered by position, not by temperature: index 0 gives 11 items with ids
            // 0 to 10 titled 30 to 40, and index 2 gives 16 items titled 60 to 75.
            return ArrayList(range.mapIndexed { i, temperature ->
                BottomSheetSelectionItem(i, title = temperature.toString())
            })
        }

    }
}
