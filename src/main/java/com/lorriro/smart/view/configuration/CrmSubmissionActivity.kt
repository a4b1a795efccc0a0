/*
 * onCreate sets the inflated toolbar as the action bar, launches collectCrmUiStates on the
 * lifecycle scope and loads the product once. The collector shows the screen's content from the
 * view model's states.
 */
package com.lorriro.smart.view.configuration

import android.os.Bundle
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import startup.InjectedActivity
import app.product.ui.collectCrmUiStates
import app.ui.click.ClickHandler
import app.viewmodel.CrmSubmissionViewModel
import com.lorriro.smartv2.databinding.ActivityCrmSubmissionBinding
import kotlinx.coroutines.launch

/**
 * Submits an unmigrated product of "user_assets_id" to the CRM: shows ProductDetailsFragment2 for
 * it (CrmUiStateEmitter).
 */
class CrmSubmissionActivity : InjectedActivity() {

    override fun inject(component: Any) {
        (component as app.product.ui.SettingsActivityInjector).injectCrmSubmissionActivity(this)
    }

    val viewModel: CrmSubmissionViewModel by viewModels()
    lateinit var binding: ActivityCrmSubmissionBinding

    /**
     * This fills the lateinit binding, which onCreate reads right after super.onCreate, so it must
     * run first.
     */
    override fun createRootLayout(): ConstraintLayout {
        binding = ActivityCrmSubmissionBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up arrow's click goes to ClickHandler, not to the default up handling.
        binding.toolbar.setNavigationOnClickListener(ClickHandler(this, 8))
        // Collection starts before the request below, so the product the request loads reaches the
        // collector.
        lifecycleScope.launch { collectCrmUiStates(this@CrmSubmissionActivity) }
        if (savedInstanceState == null) {
            // Loads only on the first creation; after a rotation, the view model keeps what it
            // already loaded. A missing extra passes -1.
            viewModel.getMyProduct(intent.getIntExtra("user_assets_id", -1))
        }
    }
}
