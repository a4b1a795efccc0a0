package config

import androidx.core.text.HtmlCompat
import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.configuration.ConfigurationInstructionFragment
import com.lorriro.smartv2.R

/**
 * The Iris configuration-mode pick of ConfigurationInstructionFragment (id 0 CF1, id 1 CF2): stores
 * the mode and shows its label and steps.
 */
class SsidPickerBottomSheetFragment(
    private val fragment: ConfigurationInstructionFragment
) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        val mode = if (item.id == 1) "CF2" else "CF1"
        fragment.productViewModel.timeZone = mode
        fragment.binding.tvConfigurationMode.text = mode
        fragment.binding.tvConfigSteps.text = HtmlCompat.fromHtml(
            fragment.getString(if (item.id == 1) R.string.info_iris_configure_cf2 else R.string.info_iris_configure_cf1),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }
}
