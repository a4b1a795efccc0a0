/*
 * Shows the settings screen for one switch node. It fills an injected adapter with fixed detail
 * rows: off timer, scheduler, power-on state, and a display-icon row for devices not marked
 * shared. It then wires the adapter's callbacks and launches two coroutines with helper objects
 * that receive this fragment. The activity-scoped dashboard view model is resolved in onCreate,
 * and later steps read its deviceInfo, nodes and lastIconId. Node id and nick name come from
 * fragment arguments; a new nick name is checked against the other nodes before the view model is
 * asked to apply it.
 */
package com.lorriro.smart.view.talvizo

import app.model.Info
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProfileSettingsBinding
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.TalviZoDashboardViewModel
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.talvizo.CollectStatesCoroutine3
import app.talvizo.HiltBaseFragment
import app.talvizo.OptionSelectionHandler
import app.talvizo.FanSpeedValueChangeListener
import app.talvizo.TalviZoNickNameSheet
import app.talvizo.TalviZoStatesCollector
import app.talvizo.ShowInfoDialogLambda
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.SmartSwitchAdapter
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileFormViewModel
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smartv2.R
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.launch
import talvizo.DashboardData
import talvizo.DetailsItem
import talvizo.DeviceViewType
import javax.inject.Inject

/**
 * Open so that subclasses can replace getDashboardViewModel and setupMenu, both of which are
 * called during the lifecycle callbacks below.
 */
open class TalviZoDetailsFragment : HiltBaseFragment() {
    private lateinit var binding: ProfileSettingsBinding
    /**
     * Read by getNodeIntValue and nodeBooleanValue; it stays null until something outside this
     * class assigns it.
     */
    var switchSettings: DashboardData? = null
    @Inject
    lateinit var talviZoAdapter: SmartSwitchAdapter
    @Inject
    lateinit var dialog: MessageDialog
    @Inject
    lateinit var bottomSheetFragment: SelectionBottomSheet
    @Inject
    lateinit var vgSnackbar: SnackbarDialog

    /**
     * Activity-scoped, so every fragment of the same activity shares this instance.
     */
    val switchViewModel: Lazy<ProfileFormViewModel> = activityViewModels()
    private val dashboardViewModelLazy: Lazy<TalviZoDashboardViewModel> =
        activityViewModels()
    /**
     * Filled from the "node_id" argument; Bundle.getInt gives 0 when the key is absent, which
     * falls into the else branches below.
     */
    var nodeId: Int? = null
    /**
     * Starts as the "retro_switch_nick_name" argument and is replaced after each successful save
     * in the nick-name sheet.
     */
    var nickName: String? = null
    // The getter's JVM name apart from the open getDashboardViewModel() (platform declaration clash).
    @get:JvmName("dashboardViewModelField")
    lateinit var dashboardViewModel: TalviZoDashboardViewModel
    @Inject
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment
    private val infoViewModel: ProductListViewModel by activityViewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated and the menu callbacks, which read the lateinit field;
        // reading it earlier throws UninitializedPropertyAccessException.
        dashboardViewModel = getDashboardViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_retro_switch_details, container, false)
        // The binding is assembled by hand, so a layout without recycler_view fails here with the
        // resource name in the message, not later on a null view.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view)
            )
        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        binding = ProfileSettingsBinding(view as ConstraintLayout, recyclerView, 3)
        return binding.rootLayout
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val itemList = ArrayList<DetailsItem>()

        itemList.addAll(
            listOf(
                DetailsItem(
                    itemId = 1,
                    viewType = DeviceViewType.TIMER,
                    title = getString(R.string.off_timer),
                    iconId = R.drawable.ic_calender_retro_switch,
                    desc = "5 Hour 59 Minutes",
                    maxHours = 6
                ),
                DetailsItem(
                    itemId = 2,
                    viewType = DeviceViewType.DETAILS,
                    title = getString(R.string.scheduler),
                    iconId = R.drawable.ic_scheduler_retro_switch,
                    desc = getString(R.string.no_upcoming_schedule),
                    isComingSoon = true
                ),
                DetailsItem(
                    itemId = 3,
                    viewType = DeviceViewType.DETAILS,
                    title = getString(R.string.power_on_state),
                    iconId = R.drawable.ic_power_on_state_retro_switch,
                    isComingSoon = false
                )
            )
        )

        // "!= true" treats a null deviceInfo or null isShared as not shared, so the icon row is
        // added in those cases.
        if (dashboardViewModel.deviceInfo?.isShared != true) itemList.add(
            DetailsItem(
                itemId = 4,
                viewType = DeviceViewType.DETAILS,
                title = getString(R.string.change_display_icon),
                iconId = R.drawable.ic_change_display_icon,
                isComingSoon = false
            )
        )

        // Clearing first keeps rows from doubling when the view is recreated and this runs again
        // on the same injected adapter.
        talviZoAdapter.items.apply {
            clear()
            addAll(itemList)
            talviZoAdapter.notifyDataSetChanged()
        }
        binding.recyclerView.apply {
            adapter = talviZoAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // Each handler receives this fragment, so it can call back into members such as showInfo
        // or showNickNameDialog.
        talviZoAdapter.onItemClick = ShowInfoDialogLambda(this)
        talviZoAdapter.onOptionToggled = FanSpeedValueChangeListener(this)
        talviZoAdapter.onDetailsClick = OptionSelectionHandler(this)

        dashboardViewModel.apply {
            // Maps the last chosen icon drawable to a number stored in lastNickNameId, e.g. ic_tv
            // gives 3 and any unlisted icon gives 2; a null lastIconId leaves lastNickNameId null.
            lastNickNameId = lastIconId?.let {
                when (it) {
                    R.drawable.ic_bulb -> 1
                    R.drawable.ic_audio_device -> 4
                    R.drawable.ic_mobile_charger -> 5
                    R.drawable.ic_plug_outlet -> 6
                    R.drawable.ic_air_purifier -> 7
                    R.drawable.ic_security_camera -> 8
                    R.drawable.ic_basement -> 9
                    R.drawable.ic_bedroom -> 10
                    R.drawable.ic_corridor -> 11
                    R.drawable.ic_dining -> 12
                    R.drawable.ic_dressing_room -> 13
                    R.drawable.ic_garage -> 14
                    R.drawable.ic_garden -> 15
                    R.drawable.ic_kids_room -> 16
                    R.drawable.ic_kitchen -> 17
                    R.drawable.ic_living_room -> 18
                    R.drawable.ic_printer -> 19
                    R.drawable.ic_terrace -> 20
                    R.drawable.ic_playroom -> 21
                    R.drawable.ic_office_room -> 22
                    R.drawable.ic_tv -> 3


                    else -> 2
                }
            }

        }

        // The provider is bound to viewLifecycleOwner, so it is removed when the view is destroyed
        // and is not added twice.
        setupMenu()
        // With no arguments, nodeId and nickName keep their previous values; a missing nick name
        // leaves the toolbar title unchanged, while "kitchen" is shown as "KITCHEN".
        arguments?.apply {
            val mNickName = getString("retro_switch_nick_name")
            nodeId = getInt("node_id")
            mNickName?.uppercase()?.apply {
                setToolbarTitle(this)
            }
            nickName = mNickName
        }

        // Both collectors run in the fragment's lifecycleScope and are cancelled when the fragment
        // is destroyed.
        lifecycleScope.launch(block = CollectStatesCoroutine3(this))

        lifecycleScope.launch { TalviZoStatesCollector(this@TalviZoDetailsFragment).collect() }


    }


    /**
     * For nodeId 1 to 4, returns that node's power-on state, e.g. 2 gives powerOnStateNodeTwo. The
     * !! throws if switchSettings or that field is null; any other id, including null, gives
     * INITIAL_VALUE.
     */
    fun getNodeIntValue(): Int {
        return when (nodeId) {
            1 -> switchSettings?.powerOnStateNodeOne!!
            2 -> switchSettings?.powerOnStateNodeTwo!!
            3 -> switchSettings?.powerOnStateNodeThree!!
            4 -> switchSettings?.powerOnStateNodeFour!!
            else -> INITIAL_VALUE
        }
    }

    /**
     * Unlike getNodeIntValue, this never throws: it is null when switchSettings is null and false
     * for ids outside 1 to 4.
     */
    val nodeBooleanValue: Boolean? get() {
        return when (nodeId) {
            1 -> switchSettings?.isNodeOnePowerOn
            2 -> switchSettings?.isNodeTwoPowerOn
            3 -> switchSettings?.isNodeThreePowerOn
            4 -> switchSettings?.isNodeFourPowerOn
            else -> false
        }
    }


    /**
     * Called once from onCreate; overriding it changes which view model the whole fragment uses.
     */
    open fun getDashboardViewModel() = dashboardViewModelLazy.value


    companion object {
        /**
         * Fallback returned by getNodeIntValue when nodeId matches no node.
         */
        const val INITIAL_VALUE = 0
    }

    open fun setupMenu() {
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.retro_switch_edit_menu, menu)
                // Shown only when isShared is exactly false, so a null deviceInfo hides the edit
                // action, whereas the icon row above is added in that case.
                menu.findItem(R.id.action_edit).isVisible = dashboardViewModel.deviceInfo?.isShared ==
                        false
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.action_edit -> {
                        showNickNameDialog()
                    }
                }
                // Returns true for every item, including ids other than action_edit, so none of
                // them is passed on to other menu handlers.
                return true
            }
        }, viewLifecycleOwner)
    }


    /**
     * The sheet receives the title and current nick name through its arguments and reports the
     * entered text back through onNickNameSaved.
     */
    fun showNickNameDialog() {
        val title = getString(R.string.switch_name)
        val nickNameSheet: TalviZoNickNameSheet = TalviZoNickNameSheet().apply {
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("nick_name", nickName)
            arguments = bundle
        }

        // Shows its error on the sheet's nickNameLayout, so it needs the sheet's view to exist; it
        // is only called from the save callback while the sheet is showing.
        fun validateNickName(nickName: String): Boolean {
            val message: String
            // Rejects empty or whitespace-only input, e.g. "   ".
            if (nickName.trim().isNullOrBlank()) {
                message = getString(R.string.enter_a_valid_nick_name)
                nickNameSheet.binding.nickNameLayout.error = message
                return false
            }

            // A duplicate is another node (a different switchId) with exactly the same text; the
            // comparison is case-sensitive and untrimmed, so "Lamp" and "lamp " do not clash.
            val isDuplicate = dashboardViewModel.nodes.any {
                (nodeId != it?.switchId) && (nickName == it?.switchNickName)
            }

            if (isDuplicate) {
                message = getString(R.string.retro_switch_duplicate_nick_name_validation_message)
                nickNameSheet.binding.nickNameLayout.error = message
                return false
            }

            return true
        }


        nickNameSheet.apply {
            // Invalid input leaves the sheet open with its error; valid input updates the view
            // model and the local copy before the sheet closes.
            onNickNameSaved = { nickName ->
                val isValidNickName = validateNickName(nickName)
                if (isValidNickName) {
                    // A null newIconId passes only the new name, for the current node.
                    dashboardViewModel.changeDisplayOrIconNickName(
                        newIconId = null,
                        nickName = nickName,
                        switchId = nodeId
                    )
                    this@TalviZoDetailsFragment.nickName = nickName
                    dismiss()
                }
            }
            show(this@TalviZoDetailsFragment.childFragmentManager, null)
        }
    }

    fun showInfo(
        title: String, whatItDoes: String, whenToUse: String
    ) {
        // Headings and texts pair by position, so "What it does" gets whatItDoes and "When to use"
        // gets whenToUse.
        val headings = listOf(
            getString(R.string.what_it_does), getString(R.string.when_to_use)
        )

        val description = arrayListOf(whatItDoes, whenToUse)

        // The info sheet reads these shared view-model fields; clearing first stops entries from
        // an earlier call from remaining.
        infoViewModel.searchText = title
        infoViewModel.productList.clear()
        infoViewModel.productList.addAll(headings.zip(description)
            .map {
                Info(
                    title = it.first, description = it.second
                )
            })

        // The same injected sheet instance is shown on every call, using this fragment's child
        // manager.
        infoBottomSheetFragment.show(childFragmentManager, null)

    }


}
