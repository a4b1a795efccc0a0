/*
 * Builds the calculator list when the view is created: a fresh adapter gets its single item and
 * its click handler, and the RecyclerView gets a linear layout manager and that adapter.
 */
package com.lorriro.smart.view.home.more.calculator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.SettingsItem
import app.ui.adapter.ItemListAdapter
import calculator.ui.CalculatorItemNavigator
import calculator.ui.HiltCalculatorFragment
import com.lorriro.smartv2.R

/** Lists the solar calculators; choosing the on-grid one opens it. */
class CalculatorFragment : HiltCalculatorFragment() {

    lateinit var adapter: ItemListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_calculator, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is made on every onViewCreated, so a rebuilt view shows the one item again
        // rather than a duplicate.
        adapter = ItemListAdapter(requireActivity())
        adapter.addItem(
            SettingsItem(
                id = 1,
                title = getString(R.string.on_grid_calculator),
                desc = getString(R.string.on_grid_calculator_desc),
                iconId = R.drawable.ic_calculator
            )
        )
        // Assigned before the adapter is attached, so the handler is in place for the first tap.
        adapter.onItemClick = CalculatorItemNavigator(this)
        val list = view.findViewById<RecyclerView>(R.id.rv_calculators)
        // LinearLayoutManager defaults to a vertical list.
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
    }
}
