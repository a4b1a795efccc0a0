/*
 * Supplies the support screen's add menu. On the add action, it stores the current tab's product
 * category before opening a create-request step. The lookup runs on the IO dispatcher within the
 * view lifecycle scope, and navigation waits for it.
 */
package app.support.actions

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.lifecycle.lifecycleScope
import com.lorriro.smart.view.home.support.SupportFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SupportMenuProvider(
    private val fragment: SupportFragment
) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.home_add_menu, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_add -> {
                with(fragment) {

                    val categoryId = viewModel.tabList[binding.pager.currentItem].id

                    viewLifecycleOwner.lifecycleScope.launch {
                        viewModel.selectedTab = withContext(Dispatchers.IO) {
                            categoryId?.toInt()?.let {
                                viewModel.categoryDao.getProductCategory(it)
                            }
                        }

                        // An id of 0 opens step 1, and any other id, including null, opens step 2.
                        // selectedTab becomes null when the id is null.
                        if (categoryId == 0) {
                            navigate(R.id.action_support_fragment_to_create_request_step_1_fragment)
                        } else {
                            navigate(R.id.action_support_fragment_to_create_request_step_2_fragment)
                        }
                    }
                }
            }
        }

        // Returns true for every item, so every selection is reported as handled.
        return true
    }
}
