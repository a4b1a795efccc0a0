/*
 * Keeps the dashboard's bottom navigation in step with its pager by checking the menu item whose
 * index equals the selected page position.
 */
package app.fan.imagina

import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.lorriro.smart.view.fan.imagina.ImaginaDashboardFragment

internal class PageChangeListener(private val fragment: ImaginaDashboardFragment): OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        fragment.binding.bottomNav.menu.getItem(position).isChecked = true
    }
}
