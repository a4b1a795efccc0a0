package com.lorriro.smart.view.home.myproducts.edit

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import startup.InjectedActivity
import app.productedit.readArguments
import app.ui.adapter.ClickDispatcher2
import app.viewmodel.AddProductViewModel
import app.viewmodel.ProductEditViewModel
import app.viewmodel.scanProduct
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/**
 * Edits the product of "user_assets_id": loads it into ProductEditViewModel, then shows
 * ProductEditFragment, which returns RESULT_OK once saved.
 */
class EditProductActivity : InjectedActivity() {

    override fun inject(component: Any) {
        (component as app.productedit.ActivityInjector).injectEditProductActivity(this)
    }

    val viewModel: ProductEditViewModel by viewModels()

    /** The inverter's battery and panel form (InverterDataFragment) reads the product's details from here, as when it was added. */
    val addProductViewModel: AddProductViewModel by viewModels()

    override fun createRootLayout(): ConstraintLayout =
        layoutInflater.inflate(R.layout.activity_configuration, null, false) as ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener(ClickDispatcher2(this, 15))
        lifecycleScope.launch {
            readArguments(intent.getIntExtra("user_assets_id", -1))
            // The product's details (its battery and panel counts and types) are looked up by its code, as its scan did.
            if (viewModel.getSelectedProduct().categoryId == 2) addProductViewModel.scanProduct(viewModel.getSelectedProduct().serialNumber ?: "")
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, NavHostFragment.create(R.navigation.nav_edit_product))
                    .commit()
            }
        }
    }
}
