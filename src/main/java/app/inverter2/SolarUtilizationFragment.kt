/*
 * Shows a read-only bottom sheet listing five solar-utilization levels, each a label paired with a
 * color. onCreateView inflates the generic selection-sheet layout. onViewCreated fills the
 * injected adapter, attaches it with the injected layout manager, hides the progress bar and
 * description, and titles the header with a close button. onDestroyView detaches the adapter from
 * the list.
 */
package app.inverter2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DialogHeaderBinding
import app.databinding.SelectionBottomSheetBinding
import app.model.SolarUtilization
import app.ui.adapter.SolarUtilizationAdapter
import com.lorriro.smartv2.R
import javax.inject.Inject

class SolarUtilizationFragment : HiltBottomSheetBase() {

    lateinit var binding: SelectionBottomSheetBinding

    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    @Inject
    lateinit var solarAdapter: SolarUtilizationAdapter

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SelectionBottomSheetBinding.inflate(inflater, container)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // List order is display order, running from poor utilization to the draining case.
        val solarTypeList = listOf(
            SolarUtilization(getString(R.string.poor_solar_utilization), ResourcesCompat.getColor(resources, R.color.red_dc4451, null)),
            SolarUtilization(getString(R.string.moderate_solar_utilization), ResourcesCompat.getColor(resources, R.color.orange_ff7f01, null)),
            SolarUtilization(getString(R.string.healthy_solar_utilization), ResourcesCompat.getColor(resources, R.color.green_8fed8f, null)),
            SolarUtilization(getString(R.string.optimum_solar_utilization), ResourcesCompat.getColor(resources, R.color.green_05fb03, null)),
            SolarUtilization(getString(R.string.optimum_solar_utilization_draining), ResourcesCompat.getColor(resources, R.color.red_fd0002, null))
        )

        for (solarType in solarTypeList) {
            solarAdapter.items.add(solarType)
        }
        // Items go straight into the adapter's list, so the adapter is told once, after the loop,
        // to refresh every row.
        solarAdapter.notifyDataSetChanged()

        // The created manager is not kept; the injected one is applied below
        LinearLayoutManager(context)
        (binding.recyclerView as RecyclerView).apply {
            adapter = solarAdapter
            layoutManager = linearLayoutManager
        }

        binding.apply {
            progressBar.visibility = View.GONE
            // The layout is the generic selection sheet, so its loading and description views are
            // hidden for this static list.
            descText.visibility = View.GONE
            ((header as DialogHeaderBinding).titleText as TextView).text = getString(R.string.solar_utilization)
            (header as DialogHeaderBinding).closeButton.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Setting the adapter to null unregisters the RecyclerView from the injected adapter, which
     * can outlive this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        (binding.recyclerView as RecyclerView).adapter = null
    }
}
