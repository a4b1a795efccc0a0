/*
 * Handler for the update-success dialog. It dismisses the dialog, sets an OK result with an empty
 * intent and asks the host activity to finish. For reconfigure requests it also saves the product
 * and opens the configuration instruction screen.
 */
package app.productedit

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.lorriro.smart.view.configuration.ConfigurationInstructionActivity
import com.lorriro.smart.view.home.myproducts.edit.ProductEditFragment
import kotlinx.coroutines.launch

class ProductEditSaveAction(private val fragment: ProductEditFragment) : () -> Unit {
    override fun invoke() = fragment.run {
        vgUpdateProductSuccessDialog.dismiss()

        val intent = Intent()
        requireActivity().setResult(RESULT_OK, intent)
        requireActivity().finish()

        // A null request counts as not reconfigure; the save is launched on the lifecycle scope,
        // and startActivity runs without waiting for it.
        if (viewModel.addProductRequest?.isReconfigure == true) {
            lifecycleScope.launch {
                addProductSuccess()
            }

            val configurationInstructionIntent =
                Intent(activity, ConfigurationInstructionActivity::class.java)
            configurationInstructionIntent.putExtra("user_assets_id", myProduct.userAssetsId)
            configurationInstructionIntent.putExtra("reconfigure", true)
            startActivity(configurationInstructionIntent)
        }
    }
}
