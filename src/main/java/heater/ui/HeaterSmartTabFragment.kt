package heater.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.databinding.ContainerBinding
import app.dispatch2.MultiCallback
import app.ui.adapter.SmartSettingsTabAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorriro.smartv2.R

/**
 * [HeaterSmartTabFragment] is a container fragment that hosts the smart settings and temperature presets tabs.
 * It utilizes a [ViewPager2] and a [TabLayout] to show the two tabs.
 */
open class HeaterSmartTabFragment : Hilt_HeaterSmartStatusFragment() {

    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance.
     */
    private val viewModelDelegate by activityViewModels<HeaterDashboardViewModel>()

    /**
     * Provides access to the shared [HeaterDashboardViewModel].
     *
     * @return The instance of [HeaterDashboardViewModel].
     */
    open fun getDashboardViewModel(): HeaterDashboardViewModel {
        return viewModelDelegate
    }

    lateinit var tabAdapter: FragmentStateAdapter
    lateinit var binding: ContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the lazy delegate here creates the view model during onCreate instead of at
        // first later use.
        getDashboardViewModel()
    }

    /**
     * Runs from onViewCreated, once for each view, as an adapter stays with the pager it was first set on.
     */
    open fun createTabAdapter(): FragmentStateAdapter {
        return SmartSettingsTabAdapter(this, tabTitles)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_heater_smart_tab, container, false)

        // Holds the id of the lookup in progress so the exception names the view that was not
        // found.
        var missingId = R.id.tabs
        val tabs = view.findViewById<TabLayout>(R.id.tabs)
        if (tabs != null) {
            missingId = R.id.view_pager
            val viewPager = view.findViewById<ViewPager2>(R.id.view_pager)
            if (viewPager != null) {
                // The pager is passed as divider and the tabs as container; onViewCreated casts
                // them back by those names.
                binding = ContainerBinding(1, viewPager, tabs, view as ConstraintLayout)
                return binding.root
            }
        }

        // Thrown when the layout lacks either view; tabs is checked first.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // tabTitles is set when the object is constructed, so it is ready here even though it is
        // declared further down.
        tabAdapter = createTabAdapter()
        (binding.divider as ViewPager2).adapter = tabAdapter

        // The pager's adapter is set on the line above because TabLayoutMediator throws if the
        // pager has none when attached.
        TabLayoutMediator(binding.container as TabLayout, binding.divider as ViewPager2, MultiCallback(this, 11)).attach()
    }

    /**
     * List order is tab order: 0 is smart settings, 1 is temperature presets.
     */
    val tabTitles = listOf(
        R.string.smart_settings,
        R.string.temperature_presets
    )

    companion object {
        // 0 selects smart settings, following the order of tabTitles.
        const val DEFAULT_TAB = 0
    }
}
