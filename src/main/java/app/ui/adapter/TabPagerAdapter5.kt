/*
 * Supplies a fixed three-page pager, creating a new WelcomePageFragment for each page and passing
 * its index (0, 1 or 2) under the "position" argument key.
 */
package app.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.welcome.WelcomePageFragment

class TabPagerAdapter5(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        return WelcomePageFragment().apply {

            arguments = Bundle().apply {
                putInt("position", position)
            }
        }
    }
}
