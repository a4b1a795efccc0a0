/*
 * Fills and shows the info bottom sheet for a smart-settings item. Id 0 gives the timer title and
 * text, id 1 gives the intelligent-mode title and text, and a null id does nothing.
 */
package app.fan.imagina

import app.devices.SmartSettingsItem
import app.model.Info
import com.lorriro.smartv2.R

class FanInfoSheetBuilder(private val fragment: ImaginaSmartFragment) : Function1<SmartSettingsItem, Unit> {
    public override fun invoke(item: SmartSettingsItem) {
        val id = item.id
        if (id != null) {
            val info: Pair<String, String>
            when (id) {
                0 -> {
                    info = Pair(
                        first = fragment.getString(R.string.fan_timer),
                        second = fragment.getString(R.string.timer_info_imagina)
                    )
                }

                1 -> {
                    info = Pair(
                        first = fragment.getString(R.string.intelligent_mode_info_title),
                        second = fragment.getString(R.string.intelligent_mode_info_desc)
                    )
                }

                else -> {
                    // Any other id still reaches the sheet, which then shows with an empty title
                    // and an empty description.
                    info = Pair(first = "", second = "")
                }
            }
            // Clearing first leaves exactly one entry in the list, so repeated taps do not pile up
            // earlier descriptions.
            fragment.fanInfoViewModel.productList.clear()
            fragment.fanInfoViewModel.searchText = info.first
            fragment.fanInfoViewModel.productList.add(
                Info(
                    fragment.getString(R.string.what_it_does),
                    info.second
                )
            )
            fragment.infoBottomSheetFragment.show(fragment.parentFragmentManager, null)
        }
    }
}
