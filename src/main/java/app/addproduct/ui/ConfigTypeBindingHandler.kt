/*
 * Applies a configuration-type pick on the instruction screen: sets the view model's configMode,
 * loads the matching HTML instructions into the steps text, and shows the same code as the mode
 * label.
 */
package app.addproduct.ui

import androidx.core.text.HtmlCompat
import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationInstructionFragment
import com.lorriro.smartv2.R

class ConfigTypeBindingHandler(
    private val fragment: AddProductConfigurationInstructionFragment
) : (BottomSheetSelectionItem) -> Unit {

    override fun invoke(item: BottomSheetSelectionItem) {

        // Only id 0 selects CF1; any other id, null included, falls to CF2. For example, id 1
        // gives configMode "CF2" and the cf2 instructions.
        val label: String = if (item.id == 0) {

            // The config type is kept in the view model's configMode field and matches the label
            // shown.
            fragment.productViewModel.configMode = "CF1"
            // FROM_HTML_MODE_LEGACY turns the resource's HTML markup into styled text and
            // separates block elements with blank lines.
            fragment.binding.tvConfigSteps.text =
                HtmlCompat.fromHtml(
                    fragment.getString(R.string.info_iris_configure_cf1),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            "CF1"

        } else {

            fragment.productViewModel.configMode = "CF2"
            fragment.binding.tvConfigSteps.text =
                HtmlCompat.fromHtml(
                    fragment.getString(R.string.info_iris_configure_cf2),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            "CF2"
        }

        fragment.binding.tvConfigurationMode.text = label
    }
}
