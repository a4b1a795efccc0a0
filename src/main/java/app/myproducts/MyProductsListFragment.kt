/*
 * Shows one category's product list and sends the user to the right setup or dashboard screen when
 * they add or tap a product. The category id is read from the fragment arguments in onCreate and
 * is later forwarded when adding a product. Products are loaded in a coroutine on the main
 * dispatcher once the view is created. Adding a product first checks for a default address and
 * then for purchase permission. A tapped product is routed by its configuration state, CRM
 * migration status, key and IV presence, and finally its category id.
 */
package app.myproducts

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.data.MyProduct
import app.databinding.FragmentProductsBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.ui.adapter.ProductAdapter
import app.viewmodel.MyProductsViewModel
import app.viewmodel.FilteredListLoader
import app.util.isBldcProduct
import app.util.isImagina
import com.lorriro.smart.view.configuration.ConfigurationInstructionActivity
import com.lorriro.smart.view.configuration.CrmSubmissionActivity
import com.lorriro.smart.view.fan.bldc.BldcDashboardActivity
import com.lorriro.smart.view.fan.imagina.ImaginaDashboardActivity
import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity
import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductActivity
import com.lorriro.smart.view.inverter.InverterDashboardActivity
import com.lorriro.smart.view.plug.PlugDashboardActivity
import com.lorriro.smart.view.pump.PumpDashboardActivity
import com.lorriro.smart.view.talvizo.TalviZoDashboardActivity
import com.lorriro.smart.view.stabilizer.StabilizerDashboardActivity
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class MyProductsListFragment : InjectableFragmentBase() {

    /**
     * Set in onCreateView and stays null until then, so code that runs before view creation must
     * not dereference it.
     */
    var binding: FragmentProductsBinding? = null
    /**
     * Null when the fragment has no arguments; 0 when arguments exist but lack category_id,
     * because Bundle.getInt defaults to 0.
     */
    var categoryId: Int? = null

    /**
     * Scoped to this fragment, unlike myProductsViewModel, so each instance of this page gets its
     * own loader.
     */
    val productDetailsViewModel: FilteredListLoader by viewModels()

    /** The loader of this page's products (the demo launcher hands its own sample loader). */
    open fun getViewModel(): FilteredListLoader = productDetailsViewModel

    /**
     * These four lateinit views must be assigned before onAddProductRequested or onProductClicked
     * uses them, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var productAdapter: ProductAdapter
    lateinit var vgSnackbar: SnackbarDialog
    lateinit var vgDefaultAddressAlert: MessageDialog
    lateinit var vgContactVerificationAlert: MessageDialog
    /**
     * Activity-scoped, so it is shared with other fragments hosted by the same activity.
     */
    val myProductsViewModel: MyProductsViewModel by activityViewModels()

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            categoryId = getInt("category_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_products, container, false)
        binding = FragmentProductsBinding.bind(view)
        // Safe to assert non-null here because binding was assigned on the previous line.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The coroutine is tied to the fragment's lifecycleScope, so it is cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            loadProducts()
        }
    }

    open fun onAddProductRequested() {
        // Checks run in order and only the first failing one shows a dialog: a user with neither
        // an address nor purchase permission sees only the address alert.
        when {
            !myProductsViewModel.isDefaultAddressAdded() -> {
                vgDefaultAddressAlert.configure(
                    getString(R.string.address_needed),
                    getString(R.string.default_address_mandatory),
                    getString(R.string.add_address),
                    drawableRes = R.drawable.img_alert
                )
                vgDefaultAddressAlert.onPositive = DefaultAddressDismissAction(this)
                vgDefaultAddressAlert.show()
            }
            !myProductsViewModel.isPurchaseAllowed() -> {
                // The alert names the contact detail to verify: the lowercased phone number string
                // when isIndia is true, otherwise the lowercased email id string, inserted into
                // the message format.
                val contactType = getString(
                    if (myProductsViewModel.isIndia()) R.string.phone_number
                    else R.string.email_id
                ).lowercase()
                vgContactVerificationAlert.configure(
                    getString(R.string.verification_pending),
                    getString(R.string.contact_verification_mandatory, contactType),
                    getString(R.string.verify),
                    drawableRes = R.drawable.img_alert
                )
                vgContactVerificationAlert.onPositive = ContactVerificationDismissAction(this)
                vgContactVerificationAlert.show()
            }
            else -> {
                val intent = Intent(context, AddProductActivity::class.java)
                // The page's category id is passed on under the product_id key.
                intent.putExtra("product_id", categoryId)
                startActivity(intent)
            }
        }

    }

    open fun onProductClicked(product: MyProduct) {
        val assetsId = product.userAssetsId
        // The first matching branch wins, and each flag is compared with == true or == false. A
        // null flag therefore never matches its branch: with isConfigured, isReconfigure and
        // crmMigrateStatus all null and a non-blank key and IV, the product goes straight to
        // category dispatch.
        when {
            product.isConfigured == false -> {
                val intent = Intent(
                    context,
                    ConfigurationInstructionActivity::class.java
                )
                intent.putExtra("user_assets_id", assetsId)
                intent.putExtra("reconfigure", false)
                startActivity(intent)
            }
            product.isReconfigure == true -> {
                val intent = Intent(
                    context,
                    ConfigurationInstructionActivity::class.java
                )
                intent.putExtra("user_assets_id", assetsId)
                intent.putExtra("reconfigure", true)
                startActivity(intent)
            }
            product.crmMigrateStatus == false -> {
                val intent = Intent(context, CrmSubmissionActivity::class.java)
                intent.putExtra("user_assets_id", assetsId)
                startActivity(intent)
            }
            // A null or blank key or IV stops navigation and shows the user assets id in a
            // snackbar instead.
            product.key.isNullOrBlank() || product.iv.isNullOrBlank() -> {
                vgSnackbar.showMessage(
                    message = "Product KEY-IV Missing. UserAssetsId = $assetsId"
                )
            }
            else -> {
                // Only category ids 1 to 7 lead anywhere. Any other id does nothing, and so does a
                // category 3 product that is neither BLDC nor Imagina.
                when (product.categoryId) {
                    1 -> {
                        launchVerano(product)
                    }
                    2 -> {
                        launchProductActivity(
                            InverterDashboardActivity::class.java,
                            product
                        )
                    }
                    3 -> {
                        // The BLDC check runs first, so a product matching both checks opens the
                        // BLDC dashboard.
                        if (product.isBldcProduct()) {
                            launchProductActivity(BldcDashboardActivity::class.java, product)
                        } else if (product.isImagina()) {
                            launchProductActivity(ImaginaDashboardActivity::class.java, product)
                        }
                    }
                    4 -> launchProductActivity(PumpDashboardActivity::class.java, product)
                    5 -> {
                        launchProductActivity(
                            StabilizerDashboardActivity::class.java,
                            product
                        )
                    }
                    6 -> {
                        launchProductActivity(
                            PlugDashboardActivity::class.java,
                            product
                        )
                    }
                    7 -> {
                        launchProductActivity(
                            TalviZoDashboardActivity::class.java,
                            product
                        )
                    }
                }
            }
        }
    }

    /**
     * To launch Iris or Verano Activity as per the product type
     */
    private fun launchVerano(product: MyProduct) = if (product.productName?.contains("VERANO") == true) {
            // The match is case-sensitive. A name containing only lowercase "verano", or a null
            // name, goes to HeaterDashboardActivity.
            launchProductActivity(VeranoDashboardActivity::class.java, product)
        } else {
            launchProductActivity(HeaterDashboardActivity::class.java, product)
        }

    /**
     * Launches the given dashboard activity with the product details added to the intent.
     *
     * @param clazz The Activity class that need to launch.
     * @param myProduct Product details to sent on Intent.
     */
    fun launchProductActivity(clazz: Class<*>, myProduct: MyProduct) {
        val intent = Intent(context, clazz)
        // The whole MyProduct object is passed under the selected_product key. The product id and
        // assets id are not sent as separate extras.
        intent.putExtra("selected_product", myProduct)
        startActivity(intent)
    }
}
