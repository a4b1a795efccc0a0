/*
 * Refreshes the product list, then on the main thread binds the tab list to the pager and links
 * tabs to pages.
 */
package app.support.actions

import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayoutMediator
import com.lorriro.smart.view.home.support.SupportFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun SupportFragment.loadPage() {

    SupportFragment.updateProductList(this)

    lifecycleScope.launch(Dispatchers.Main) {

        tabAdapter.tabList = viewModel.tabList
        // The pager adapter must be set before attach, because attach throws otherwise.
        binding.pager.adapter = tabAdapter

        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            tab.text = tabAdapter.tabList[position].name
        }.attach()

        binding.pager.setCurrentItem(viewModel.selectedIndex, false)
    }
}
