/*
 * Builds the fan's status tab: it inflates a layout, gathers its views into a binding, fills a
 * four-item breeze selector, and sends clicks on cards and icons to navigation, info sheets or
 * power handling. Two activity-scoped view models hold the dashboard state and the info-sheet
 * content, and deviceState holds the last fan state this fragment knows. onCreateView must set
 * binding first; onViewCreated then wires listeners and starts two coroutine jobs that live as
 * long as the view. onClick picks an action from the clicked view, and reads deviceState and the
 * dashboard flow to guard the power toggle.
 */
package app.fan.imagina

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.ImaginaDashboardViewModel
import app.databinding.SmartDeviceBinding
import app.devices.BreezeItem
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.model.Info
import app.base.navigate
import app.service.CommonUtils
import app.viewmodel.ProductListViewModel
import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class ImaginaStatusTabFragment : HiltInjectedFragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView, so onViewCreated and onClick can rely on it; reading it any
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SmartDeviceBinding
    /**
     * Only read in onClick here; while it is null the power branch treats the fan as off, so the
     * intelligent-mode warning cannot appear.
     */
    var deviceState: ImaginaDashboardData? = null
    /**
     * Both view models come from activityViewModels, so they belong to the host activity and
     * outlive this fragment's view; other fragments in that activity that use the same delegate
     * and type get the same instances.
     */
    val fanViewModel: ImaginaDashboardViewModel by activityViewModels()
    val moodLightViewModel: ProductListViewModel by activityViewModels()

    companion object{
        // canonicalName is nullable in Java reflection; the cast to String holds because this is a
        // named top-level class.
        val CLASS_NAME: String = ImaginaStatusTabFragment::class.java.canonicalName as String
    }

    /**
     * These four are lateinit and never assigned in this class; each must be set before
     * onViewCreated or onClick touches it, or that access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vgSnackbar: SnackbarDialog
    lateinit var vgDialog: MessageDialog
    lateinit var adapter: BreezeAdapter
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment




    /**
     * Views that are looked up but discarded, such as bottom_line, are only checked for presence;
     * the rest go to the binding in constructor order, so reordering the arguments changes which
     * binding field gets which view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_imagina_status_tab, container, false)

        // Every listed view must be present; the first missing one aborts with its resource name
        fun <T : View> findRequired(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        findRequired<View>(R.id.bottom_line)
        val breezeContainer = findRequired<ConstraintLayout>(R.id.cl_breeze_container)
        val powerLayout = findRequired<ConstraintLayout>(R.id.cl_power)
        val constraintLayout4 = findRequired<ConstraintLayout>(R.id.constraintLayout4)
        val connectivityCard = findRequired<CardView>(R.id.cv_connectivity)
        findRequired<View>(R.id.cv_left)
        val powerCard = findRequired<CardView>(R.id.cv_power)
        val rightCard = findRequired<View>(R.id.cv_right)
        val settingsCard = findRequired<CardView>(R.id.cv_settings)
        val fanSpeedKnob = findRequired<VgKnobView>(R.id.fan_speed_knob)
        findRequired<ImageView>(R.id.imageView6)
        findRequired<ImageView>(R.id.imageView7)
        val breezeInfo = findRequired<AppCompatImageView>(R.id.iv_breeze_info)
        val connectivityIcon = findRequired<ImageView>(R.id.iv_connectivity)
        val ledInfo = findRequired<AppCompatImageView>(R.id.iv_led_info)
        val moodMode = findRequired<AppCompatImageView>(R.id.iv_mood_mode)
        val powerIcon = findRequired<AppCompatImageView>(R.id.iv_power)
        val productInfo = findRequired<ImageView>(R.id.iv_product_info)
        val mask = findRequired<View>(R.id.mask)
        findRequired<View>(R.id.rectangle_left)
        val rectangleRight = findRequired<View>(R.id.rectangle_right)
        val breezeList = findRequired<RecyclerView>(R.id.rv_breeze_view)
        findRequired<AppCompatTextView>(R.id.tv_breeze_label)
        findRequired<AppCompatTextView>(R.id.tv_current_speed)
        val ledLabel = findRequired<AppCompatTextView>(R.id.tv_led_label)
        val ledStatus = findRequired<AppCompatTextView>(R.id.tv_led_on_off_status)
        findRequired<AppCompatTextView>(R.id.tv_speed_label)
        val powerCenter = findRequired<View>(R.id.view_power_center)

        // The cast throws ClassCastException if the inflated layout's root is not a
        // ConstraintLayout.
        val root = view as ConstraintLayout
        binding = SmartDeviceBinding(
            root,
            breezeContainer,
            powerLayout,
            constraintLayout4,
            connectivityCard,
            powerCard,
            rightCard,
            settingsCard,
            fanSpeedKnob,
            breezeInfo,
            connectivityIcon,
            ledInfo,
            moodMode,
            powerIcon,
            productInfo,
            mask,
            rectangleRight,
            breezeList,
            ledLabel,
            ledStatus,
            powerCenter
        )
        return root
    }

    /**
     * progressDialog comes from the base class; dismissing it on pause means the dialog does not
     * stay up while the fragment is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        progressDialog.dismiss()
    }

    /**
     * Runs after onCreateView, so binding is set; the adapter must already exist because its click
     * listener and items are replaced here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val breezeItemList: ArrayList<BreezeItem> = ArrayList()
        // IDs 0 to 3 pair with the four breeze strings in order, with 0 as the off entry;
        // FanModeSelectAction receives clicks on these items.
        breezeItemList.add(BreezeItem(0, getString(R.string.imagina_breeze_off)))
        breezeItemList.add(BreezeItem(1, getString(R.string.imagina_breeze_b1)))
        breezeItemList.add(BreezeItem(2, getString(R.string.imagina_breeze_b2)))
        breezeItemList.add(BreezeItem(3, getString(R.string.imagina_breeze_b3)))
        adapter.itemClickListener = FanModeSelectAction(this)
        adapter.items = breezeItemList

        // Four columns for four items put the whole selector in one row; a fifth item would wrap
        // to a second row.
        binding.listView.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.listView.adapter = adapter
        // All six views share this fragment as their listener, and onClick tells them apart by
        // identity.
        binding.toggleSwitch.setOnClickListener(this)
        binding.secondCard.setOnClickListener(this)
        binding.iconView.setOnClickListener(this)
        binding.valueLayout.setOnClickListener(this)
        binding.valueInput.setOnClickListener(this)
        binding.secondListView.setOnClickListener(this)

        (binding.nameInput as VgKnobView).setTemperatureChangeListener(FanSpeedKnobListener(this))
        (binding.nameInput as VgKnobView).setKnobClickListener(KnobTouchListener(this))
        (binding.nameInput as VgKnobView).alternateScale = true

        // Both jobs run in the view's lifecycleScope and are cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { StatusStatesCollectJob(this@ImaginaStatusTabFragment).run() }
        // Both jobs are given the fragment itself, so they work directly on its fields and
        // binding.
        viewLifecycleOwner.lifecycleScope.launch { StatusDataUiJob(this@ImaginaStatusTabFragment).run() }
    }

    /**
     * Each branch compares by reference against a bound view; a null view, or any view without a
     * branch, does nothing.
     */
    override fun onClick(view: View?) {
        when {
            view == binding.toggleSwitch -> {
                navigate(R.id.action_fragment_imagina_fan_dashboard_to_fragment_imagina_fan_mood_light)
            }
            view == binding.secondCard -> {
                // Example: when deviceState is null, isPowerOn is false, so the code takes the
                // else branch even if intelligent mode is on.
                val isPowerOn = deviceState?.isFanOn ?: false
                // The warning appears only when intelligent mode is on and the fan is on; every
                // other pair of values reaches the power path.
                if (fanViewModel.dashboardStateFlow.value.isIntelligentMode && isPowerOn) {
                    vgSnackbar.showMessage(
                        message = getString(R.string.alert_disable_intelligent_mode_power_off)
                    )
                } else {
                    // Launched in the fragment's lifecycleScope rather than the view's, so the job
                    // keeps running after the view is destroyed, until the fragment itself is
                    // destroyed.
                    lifecycleScope.launch { PowerButtonJob(this@ImaginaStatusTabFragment).run() }

                    // The confirm dialog needs a nickname, so it is skipped when deviceInfo or its
                    // nickname is null; the message offers turning off when the fan is currently
                    // on.
                    fanViewModel.deviceInfo?.productNickName?.let {
                        val message = if(isPowerOn)
                            getString(R.string.product_turn_off_message)
                        else
                            getString(R.string.product_turn_on_message)

                        CommonUtils.showConfirmDialog(
                            vgDialog,
                            it,
                            message,
                            requireActivity(),
                            ToggleIntelligentModeAction(this)
                        )
                    }
                }
            }
            view == binding.valueInput -> {
                // Clearing first leaves the shared list with exactly this one entry, with nothing
                // kept from an earlier sheet; title and list are filled before the sheet is shown.
                moodLightViewModel.productList.clear()
                moodLightViewModel.searchText = getString(R.string.breeze_mode)
                moodLightViewModel.productList.add(
                    Info(
                        getString(R.string.what_it_does),
                        getString(R.string.breeze_mode_info_imagina)
                    )
                )
                infoBottomSheetFragment.show(parentFragmentManager, null)
            }
            view == binding.secondListView -> {
                val label = getString(R.string.mood_light_label)
                val head = listOf(getString(R.string.what_it_does), getString(R.string.when_to_use))
                val body: ArrayList<String> = ArrayList()
                body.add(getString(R.string.mood_light_what_it_does))
                body.add(getString(R.string.mood_light_when_to_use))

                moodLightViewModel.searchText = label
                moodLightViewModel.productList.clear()
                // zip pairs titles and texts by position and gives two Info entries; if the lists
                // differed in length, the extra items of the longer one would be dropped.
                moodLightViewModel.productList.addAll(head.zip(body) { title, text -> Info(title, text) })
                infoBottomSheetFragment.show(parentFragmentManager, null)
            }
            view == binding.valueLayout -> {
                // deviceInfo can be null, and is passed as it is under the key selected_product.
                navigate(
                    R.id.action_fragment_imagina_dashboard_to_productInfoFragment,
                    bundleOf("selected_product" to fanViewModel.deviceInfo)
                )
            }
        }
    }
}
