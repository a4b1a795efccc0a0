/*
 * Click handler for complaint rows: stores the tapped item in the activity-scoped
 * SupportViewModel, then navigates to the support details screen.
 */
package app.support.actions

import app.model.ComplaintItem
import com.lorriro.smartv2.R

class ComplaintClickAction(private val fragment: ComplaintsFragment) : (ComplaintItem) -> Unit {
    override fun invoke(data: ComplaintItem) {
        fragment.productViewModel.supportPager = data
        fragment.navigate(
            R.id.action_support_fragment_to_support_details_fragment,
        )
    }
}
