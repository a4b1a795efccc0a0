package app.hilt.fragment

import androidx.viewpager2.adapter.FragmentStateAdapter
import app.pager.SettingsPagerAdapter
import com.lorriro.smartv2.R

/**
 * The smart tab of the demo pump dashboard; HiltPumpSmartTabFragment injects it. Its pages come
 * from the demo pager (the demo smart settings).
 */
class InjectableHost : HiltPumpSmartTabFragment() {

    override fun createTabAdapter(): FragmentStateAdapter =
        SettingsPagerAdapter(this, listOf(R.string.smart_settings, R.string.pump_auto_settings))
}
