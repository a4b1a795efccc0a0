/*
 * Turns each dashboard emission into a seven-bar chart on the fragment while its lifecycle is at
 * least started. Every emitted value is copied and stored on the fragment. When its energy string
 * splits into exactly seven numbers, the fragment's entry list is rebuilt and wrapped in a colored
 * BarDataSet with two-decimal value labels. That data is set on the binding's bar chart, whose
 * x-axis then takes labels from ByteUtils.weekLabels(). dashboardData is replaced on every
 * emission, while barEntries and barDataSet change only when the energy string is present.
 */
package heater.ui

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarData
import chart.BarEntry
import androidx.lifecycle.whenStarted
import app.dashboard.IrisDashboardData
import com.github.mikephil.charting.charts.BarChart
import com.lorriro.smartv2.R
import app.util.ByteUtils

/**
 * [EnergyStateCollector] collects the state of the heater's energy consumption.
 * It reads energy data from the view model and updates the bar chart.
 */
class EnergyStateCollector(private val fragment: HeaterEnergyConsumptionFragment) {

    /**
     * Collects the dashboard data flow while the fragment is started.
     */
    suspend fun collectStates() {
        // The block pauses, rather than ends, whenever the fragment falls below started.
        fragment.whenStarted {
            fragment.dashboardViewModel.dashboardDataFlow.collect { data: IrisDashboardData ->
                val copiedData = data.copy()
                fragment.dashboardData = copiedData

                if (copiedData.energyConsumptionData != null) {
                    // This is cleared before the size check, so a string without seven values
                    // leaves the list empty and the chart untouched.
                    fragment.barEntries.clear()

                    val energyConsumptionData = fragment.dashboardData!!.energyConsumptionData!!

                    // Trailing empty pieces are dropped, so "1,2,3,4,5,6,7," still gives seven
                    // values.
                    val stringValues = energyConsumptionData.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    if (stringValues.size == 7) {
                        stringValues.forEachIndexed { index, stringValue ->
                            val floatValue = stringValue.toFloat()
                            // The index 0 to 6 becomes the x position, so bar i lines up with
                            // label i of the axis formatter set below.
                            fragment.barEntries.add(BarEntry(index.toFloat(), floatValue))
                        }

                        fragment.barDataSet = BarDataSet(fragment.barEntries, "")

                        // Assigning color to bar
                        fragment.context?.let { ctx ->
                            fragment.barDataSet!!.setColor(
                                ctx.getColor(R.color.blue_0496ff))
                        }

                        // Assigning color to chart values
                        fragment.context?.let { ctx ->
                            fragment.barDataSet!!.setValueTextColor(
                                ctx.getColor(R.color.white_9ea7ac))
                        }

                        fragment.barDataSet!!.setValueFormatter(TwoDecimalFormatter())

                        val barData = BarData(fragment.barDataSet!!)
                        barData.barWidth = 0.3f
                        barData.notifyDataChanged()

                        (fragment.binding.barChart as BarChart).data = barData

                        val chartData = (fragment.binding.barChart as BarChart).data as BarData

                        chartData.notifyDataChanged()
                        (fragment.binding.barChart as BarChart).notifyDataSetChanged()
                        (fragment.binding.barChart as BarChart).invalidate()

                        (fragment.binding.barChart as BarChart).xAxis.valueFormatter = IndexAxisValueFormatter(ByteUtils.weekLabels())
                    }
                }
            }
        }
    }
}
