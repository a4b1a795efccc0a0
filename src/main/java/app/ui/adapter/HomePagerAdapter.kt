/*
 * Supplies a fixed two-page pager: position 0 builds an ImaginaStatusTabFragment, position 1 an
 * ImaginaSmartFragment, and any other position throws IllegalArgumentException.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.fan.imagina.ImaginaStatusTabFragment
import app.fan.imagina.ImaginaSmartFragment

class HomePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> ImaginaStatusTabFragment()
        1 -> ImaginaSmartFragment()
        else -> throw IllegalArgumentException("Invalid position")
    }

}
