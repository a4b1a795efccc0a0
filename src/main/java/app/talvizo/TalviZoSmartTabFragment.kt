/*
 * Builds the smart tab's list as a single holiday mode row and wires the row's secondary tap and
 * its switch to handler objects. onCreate takes the dashboard view model from the overridable
 * getDashboardViewModel, so the model is set before onViewCreated runs. onViewCreated then
 * launches two lifecycle-bound coroutines, one running SmartTabStatesJob and the other
 * collectStates. showHolidayModeBottomSheet opens the date picker and forwards the chosen command
 * and dates back to the view model.
 */
package app.talvizo

import androidx.constraintlayout.widget.ConstraintLayout
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.TalviZoDashboardViewModel
import app.databinding.RecyclerLayoutBinding
import app.dialog.MessageDialog
import app.model.SettingsItem
import app.ui.adapter.ItemListAdapter
import javax.inject.Inject
import app.viewmodel.ProductListViewModel
import com.lorriro.smart.view.stabilizer.HolidayModeBottomSheetFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import talvizo.DashboardData

/**
 * Retro-switch smart actions tab.
 *
 * Shows the holiday mode setting and passes holiday mode changes
 * to the dashboard view model.
 */
open class TalviZoSmartTabFragment : HiltFragmentBase2() {
    /**
     * Neither this field nor linearLayoutManager is assigned here. Both must be set before
     * onViewCreated reads them, or the lateinit access throws.
     */
    lateinit var smartSettingsAdapter: ItemListAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var binding: RecyclerLayoutBinding
    lateinit var vgDialog: MessageDialog
    internal lateinit var dashboardViewModel: TalviZoDashboardViewModel

    /**
     * While this is null the holiday row starts unchecked, because the null-safe check is true
     * only when isHolidayModeAdded is true.
     */
    var switchState : DashboardData? = null
    @Inject
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment


    val holidayViewModel: ProductListViewModel by activityViewModels()
    private val sharedDashboardViewModel: TalviZoDashboardViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dashboardViewModel = getDashboardViewModel()
    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated by hand and its root is cast to ConstraintLayout, so the layout's
        // root view must be one. The binding wraps that root together with the view found by
        // R.id.recycler_view.
        binding = inflater.inflate(R.layout.fragment_retro_switch_smart_tab, container, false).let { RecyclerLayoutBinding(it as ConstraintLayout, it.findViewById(R.id.recycler_view), 0) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        // The description is always the off text, whatever the checked state.
        smartSettingsAdapter.addItem(SettingsItem(id = 1, title = getString(R.string.holiday_mode), desc = getString(
                            R.string.off_), secondDesc = null, iconId = R.drawable.ic_holiday_mode, type = 0, checked = switchState?.isHolidayModeAdded == true, isClickable = false))

        val recyclerView = binding.rvBillProduct
        recyclerView.adapter= smartSettingsAdapter

        recyclerView.layoutManager=linearLayoutManager
        smartSettingsAdapter.onSecondaryClick = HolidayModeInfoHandler(this)
        smartSettingsAdapter.onSwitchClick = HolidayModeResultHandler(this)
        // Both launches run concurrently in lifecycleScope and are cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            SmartTabStatesJob(this@TalviZoSmartTabFragment)()
        }

        lifecycleScope.launch {
            collectStates()
        }
    }


    open fun getDashboardViewModel(): TalviZoDashboardViewModel {
        return sharedDashboardViewModel
    }

    fun showHolidayModeBottomSheet(start: String?, end: String?) {
        val title: String = getString(R.string.select_date)
        val bottomSheetFragment = HolidayModeBottomSheetFragment()
        val m = Bundle()
        m.putString("TITLE", title)
        m.putString("start_date", start)
        m.putString("end_date", end)
        bottomSheetFragment.arguments = m
        // The sheet reports the chosen command and dates, which go straight to updateHolidayMode.
        // The start and end passed in here may be null and reach the sheet unchanged through its
        // arguments.
        bottomSheetFragment.onDateSelected = { command: String, startDate: String, endDate: String ->
            dashboardViewModel.updateHolidayMode(command, startDate, endDate)
        }
        bottomSheetFragment.show(parentFragmentManager, null)
    }

    companion object{
        const val TAG = 0
    }
}
