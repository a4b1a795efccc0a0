/*
 * Applies a bottom-sheet choice of configuration mode to the instruction fragment: it writes the
 * mode string into the product view model and shows the matching label and the HTML-formatted step
 * instructions.
 */
package app.product.ui

import androidx.core.text.HtmlCompat
import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.configuration.ConfigurationInstructionFragment
import com.lorriro.smartv2.R

class CfVersionLabelUpdater(private val fragment: ConfigurationInstructionFragment) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(selected: BottomSheetSelectionItem) {
        val binding = fragment.binding
        // Only id 0 selects CF1, and every other id, including unexpected ones, falls through to
        // CF2.
        when (selected.id) {
            0 -> {
                fragment.productViewModel.configMode = "CF1"
                binding.tvConfigurationMode.setText("CF1")
                binding.tvConfigSteps.setText(HtmlCompat.fromHtml(fragment.getString(R.string.info_iris_configure_cf1), 0))
            }
            else -> {
                fragment.productViewModel.configMode = "CF2"
                binding.tvConfigurationMode.setText("CF2")
                binding.tvConfigSteps.setText(HtmlCompat.fromHtml(fragment.getString(R.string.info_iris_configure_cf2), 0))
            }
        }
    }
}
