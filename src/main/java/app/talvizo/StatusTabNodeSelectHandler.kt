/*
 * Opens the details screen for a node. Speech stops, then node_id and retro_switch_nick_name come
 * from the option, and its iconId is recorded afterwards.
 */
package app.talvizo

import com.lorriro.smartv2.R
import talvizo.Option

class StatusTabNodeSelectHandler(private val fragment: TalviZoStatusFragment) : (Option) -> Unit {
    override fun invoke(option: Option) {
        fragment.stopSpeaking()
        fragment.navigate(
            R.id.action_fragment_retro_switch_dashboard_to_talviZoDetailsFragment,
            androidx.core.os.bundleOf(
                Pair("node_id", option.code),
                Pair("retro_switch_nick_name", option.label)
            )
        )
        fragment.getDashboardViewModel().lastIconId = option.iconId
    }
}
