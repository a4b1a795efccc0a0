package app.myproducts

import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayoutMediator
import com.lorriro.smart.view.home.myproducts.MyProductsFragment
import app.dispatch2.DispatchListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadMyProductsPageContinuation(
    private val fragment: MyProductsFragment
) {

    suspend operator fun invoke() {
        fragment.ensureProductsLoaded()
        // View work runs on Main. An existing adapter is kept, so repeat calls do not replace the
        // pages.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            val binding = fragment.binding
            if (binding.pager.adapter == null) {
                binding.pager.adapter = fragment.buildRatingDialog()
            }
            // With autoRefresh false, tabs are not rebuilt when the adapter's data changes
            // afterwards.
            val mediator = TabLayoutMediator(binding.tabs, binding.pager, false, DispatchListener(fragment, 14))
            mediator.attach()
        }
    }
}
