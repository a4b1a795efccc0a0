/*
 * Routes Android and Play Services callbacks to the object held in target, cast to the type each
 * callback needs. One instance implements four listener interfaces, and kind picks the target type
 * where a method branches on it. The tab and success callbacks ignore kind. A target whose type
 * does not match the callback invoked throws ClassCastException at call time.
 */
package app.dispatch

import android.app.Activity
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.myproducts.ProductDetailsFragment
import com.lorriro.smart.view.plug.PlugDashboardFragment
import com.lorriro.smart.view.stabilizer.StabilizerDashboardFragment
import com.lorriro.smartv2.R
import heater.ui.HeaterUsageTabFragment

class CallbackDispatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int
) :
    ActivityResultCallback<ActivityResult>, OnSuccessListener<Any?>, TabLayoutMediator.TabConfigurationStrategy,
    NavigationBarView.OnItemSelectedListener {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val fragment = target as HeaterUsageTabFragment
        // tabTitles holds string resource ids indexed by tab position, so position must be within
        // its bounds.
        tab.setText(fragment.getString((fragment.tabTitles[position] as Number).toInt()))
    }

    override fun onSuccess(o: Any?) {
        // The success result is handed to the function unchanged, and the function's return value
        // is discarded.
        val callback = target as Function1<Any?, Any?>
        callback.invoke(o)
    }

    /**
     * Kinds not listed here go to ActivityResultPage.
     */
    override fun onActivityResult(result: ActivityResult) {
        // Kind 11 is the one case handled, and any other kind leaves the result unused.
        when (this.kind) {
            11 -> {
                val fragment = this.target as ProductDetailsFragment
                // The back stack is popped to the products list only when the result is RESULT_OK
                // and the fragment's host is a HomeActivity.
                if (result.resultCode == Activity.RESULT_OK && fragment.requireActivity() is HomeActivity) {
                    (fragment.requireActivity() as HomeActivity).popBackStackTo(R.id.my_products_fragment)
                }
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Kind 17 means a plug dashboard, and every other kind is treated as a stabilizer
        // dashboard.
        when (this.kind) {
            17 -> {
                val plugDashboardFragment = this.target as PlugDashboardFragment
                when (item.itemId) {
                    R.id.fragment_scheduler -> {
                        // Both dashboards use the same pager order: status 0, smart 1, scheduler
                        // 2, usage 3, with a smooth scroll.
                        plugDashboardFragment.binding.pager.setCurrentItem(2, true)
                    }
                    R.id.fragment_smart -> {
                        plugDashboardFragment.binding.pager.setCurrentItem(1, true)
                    }
                    R.id.fragment_status -> {
                        plugDashboardFragment.binding.pager.setCurrentItem(0, true)
                    }
                    R.id.fragment_usage -> {
                        plugDashboardFragment.binding.pager.setCurrentItem(3, true)
                    }
                }
            }
            else -> {
                val stabilizerDashboardFragment = this.target as StabilizerDashboardFragment
                when (item.itemId) {
                    R.id.fragment_scheduler -> {
                        stabilizerDashboardFragment.binding.pager.setCurrentItem(2, true)
                    }
                    R.id.fragment_smart -> {
                        stabilizerDashboardFragment.binding.pager.setCurrentItem(1, true)
                    }
                    R.id.fragment_status -> {
                        stabilizerDashboardFragment.binding.pager.setCurrentItem(0, true)
                    }
                    R.id.fragment_usage -> {
                        stabilizerDashboardFragment.binding.pager.setCurrentItem(3, true)
                    }
                }
            }
        }
        // True is returned for any item, including ids matched by no branch, so the bar always
        // marks the tapped item as selected.
        return true
    }
}
