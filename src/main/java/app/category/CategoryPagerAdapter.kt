/*
 * Creates one product-launcher fragment per tab and hands it that tab's category id as the integer
 * argument "category_id".
 */
package app.category

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ui.adapter.TabPagerAdapter
import app.ui.base.ProductLauncherFragment

class CategoryPagerAdapter(fragment: Fragment) : TabPagerAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        // A tab without an id falls back to 0.
        val catId = tabList[position].id ?: 0
        val bundle = Bundle().apply {
            putInt("category_id", catId)
        }
        return ProductLauncherFragment().apply { arguments = bundle }
    }
}
