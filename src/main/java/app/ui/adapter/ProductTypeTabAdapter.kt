/*
 * Makes one ComplaintsFragment page per product category and passes the category id to it as an
 * argument.
 */
package app.ui.adapter

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.data.ProductCategory
import app.support.actions.ComplaintsFragment

/**
 * The activity must be a FragmentActivity, because any other type fails the cast at construction.
 */
class ProductTypeTabAdapter(
    activity: Activity
) : FragmentStateAdapter(activity as FragmentActivity) {
    /**
     * Must be assigned before the pager asks for the item count, since reading an unset lateinit
     * throws.
     */
    lateinit var tabList: List<ProductCategory>
    override fun getItemCount(): Int = tabList.size

    override fun createFragment(position: Int): Fragment {
        // A null category id is sent as 0 under the key product_type_id.
        val typeId = tabList[position].id ?: 0
        return ComplaintsFragment().apply {
            arguments = Bundle().apply { putInt("product_type_id", typeId) }
        }
    }
}
