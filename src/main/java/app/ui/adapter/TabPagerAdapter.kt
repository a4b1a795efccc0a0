/*
 * ViewPager2 adapter that creates one MyProductsListFragment per entry in tabList. Each fragment
 * receives its category id under the "category_id" argument.
 */
package app.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.data.ProductCategory
import app.myproducts.MyProductsListFragment

open class TabPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * Must be assigned before the pager asks for getItemCount. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tabList: List<ProductCategory>

    override fun createFragment(position: Int): Fragment {
        // A category with a null id is passed as 0.
        val categoryId = tabList[position].id ?: 0
        return MyProductsListFragment().apply {
            arguments = Bundle().apply {
                putInt("category_id", categoryId)
            }
        }
    }

    final override fun getItemCount(): Int = tabList.size
}
