/*
 * Click handler for a user-assistance group that chooses among a not-available message, the model
 * list and a document page, based on the group's items, title and icon id.
 */
package profile

import androidx.core.os.bundleOf
import app.model.ItemGroup
import com.lorriro.smart.view.home.profile.UserAssistanceFragment
import com.lorriro.smartv2.R
import app.service.CommonUtils
import app.service.LocaleHelperHolder

internal class UserAssistanceItemHandler(private val fragment: UserAssistanceFragment) : (ItemGroup) -> Unit {
	override fun invoke(item: ItemGroup) {
		val itemList = item.items
		val headTitle = item.title
		val headIconId = item.iconId
		fragment.run {
			// With neither items nor a title, a snackbar names the product type; a missing icon id
			// is passed as -1.
			if (itemList.isNullOrEmpty() && headTitle.isNullOrEmpty()) {
				val title = getString(R.string.not_available)
				val message = getString(R.string.user_assistance_not_available, CommonUtils.productTypeName(requireContext(), headIconId ?: -1))
				vgSnackbar.showMessage(title = title, message = message, iconRes = R.drawable.ic_alert_round)
			} else if (itemList.isNotEmpty()) {
				fragment.navigate(
					R.id.action_user_assistance_fragment_to_user_assistance_model_fragment,
					bundleOf("selected_category_id" to headIconId)
				)
			}else if(headTitle!= null && headIconId != null){
				val deviceName = CommonUtils.productTypeName(requireContext(), headIconId)
				LocaleHelperHolder.LocaleHelper.openDocumentPage(requireActivity(), headTitle, deviceName)
			}
		}
	}
}
