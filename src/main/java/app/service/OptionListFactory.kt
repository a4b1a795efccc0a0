/*
 * Builds lists of bottom-sheet selection items from string-array resources or brand lists. Every
 * builder except listOptions and placeholderComponents appends one extra item with an empty title
 * and a type code, whose id is one more than the count of items before it. parseLeadingInt
 * supplies the numeric filter for solar capacity.
 */
package app.service

import android.content.res.Resources
import app.data.BatteryBrand
import app.data.VgPanelBrand
import app.model.BottomSheetSelectionItem
import com.lorriro.smart.webservice.addproduct.ComponentItem
import com.lorriro.smartv2.R

class OptionListFactory(val resources: Resources) {

        /**
         * Ids are array indexes, so four entries get ids 0 to 3 and the appended type 3 item gets
         * id 5, with a limit of 360.
         */
        fun batteryCapacityOptions(factory: OptionListFactory = this): ArrayList<BottomSheetSelectionItem> =
            ArrayList(
                factory.resources.getStringArray(R.array.battery_capacity)
                    .mapIndexed { i, s -> BottomSheetSelectionItem(id = i, title = s) }
                    .let { options ->
                        options + BottomSheetSelectionItem(
                            id = options.size + 1,
                            type = 3,
                            title = "",
                            limit = 360
                        )
                    }
            )

        /**
         * Items keep each brand's brandId, while the appended type 5 item is numbered from the
         * list size, not from those ids.
         */
        fun buildFirstBrandOptions(
            factory: OptionListFactory,
            brandList: List<BatteryBrand>
        ): ArrayList<BottomSheetSelectionItem> =
            ArrayList(
                brandList.map { b ->
                    BottomSheetSelectionItem(
                        id = b.brandId,
                        title = b.brandName
                    )
                }.let { base ->
                    base + BottomSheetSelectionItem(
                        id = base.size + 1,
                        type =5,
                        title = ""
                    )
                }
            )


        /**
         * Entries whose first digit run exceeds maxKw are dropped, and the rest keep their
         * original index as id. For example "1.5 kW" counts as 1, and a value with no digits
         * counts as 0, so it is always kept when maxKw is at least 0.
         */
        fun solarCapacityOptionsUpTo(
            factory: OptionListFactory,
            maxKw: Int
        ): ArrayList<BottomSheetSelectionItem> =
            ArrayList(
                factory.resources.getStringArray(R.array.solar_capacity)
                    .mapIndexedNotNull { i, s ->
                        if (parseLeadingInt(s) <= maxKw) BottomSheetSelectionItem(id = i, title = s) else null
                    }
                    .let { options ->
                        options + BottomSheetSelectionItem(
                            id = options.size + 1,
                            type = 3,
                            title = ""
                        )
                    }
            )

        /**
         * Same shape as the battery list, with a type 4 item limited to 20.
         */
        fun solarTariffOptions(factory: OptionListFactory = this): ArrayList<BottomSheetSelectionItem> =
            ArrayList(
                factory.resources.getStringArray(R.array.solar_tariff)
                    .mapIndexed { i, s -> BottomSheetSelectionItem(id = i, title = s) }
                    .let { options ->
                        options + BottomSheetSelectionItem(
                            id = options.size + 1,
                            type = 4,
                            title = "",
                            limit = 20
                        )
                    }
            )


        /**
         * Same as the first brand builder, but for panel brands.
         */
        fun buildSecondBrandOptions(brandList: List<VgPanelBrand>): ArrayList<BottomSheetSelectionItem> =
            ArrayList(
                brandList.map { vg ->
                    BottomSheetSelectionItem(
                        id = vg.panelBrandId,
                        title = vg.panelBrandName
                    )
                }.let { options ->
                    options + BottomSheetSelectionItem(
                        id = options.size + 1,
                        type = 5,
                        title = ""
                    )
                }
            )

        fun listOptions(items: List<String>): ArrayList<BottomSheetSelectionItem> =
            ArrayList(items.mapIndexed { i, s -> BottomSheetSelectionItem(id = i, title = s) })

        /**
         * A count of zero or less gives an empty list.
         */
        fun placeholderComponents(count: Int): ArrayList<ComponentItem> =
            ArrayList<ComponentItem>().apply { repeat(count) { add(ComponentItem()) } }

        // First run of digits in the value, or 0 if there is none.
        fun parseLeadingInt(value: String): Int =
            Regex("\\d+").find(value)?.value?.toInt() ?: 0
    
}
