/*
 * Sets up the Wi-Fi change host: createRootLayout builds a binding by hand from the toolbar, body
 * and footer views. onCreate wires the toolbar, reads the remote flag, starts the UI collector and
 * requests the product. Implementing VgSmartBaseActivity gives it connectWithTimeout.
 */
package com.lorriro.smart.view.wifi

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import app.databinding.CardItemBinding
import app.ui.adapter.ClickDispatcher2
import app.viewmodel.DataStoreViewModel
import app.wifi.coroutines.WifiSettingsUiCollector
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import startup.InjectedActivity

/**
 * Changes the Wi-Fi of the product of "user_assets_id": shows WiFiSettingsVeranoIrisFragment for
 * Verano/Iris heaters, else WiFiSettingsFragment (WifiSettingsUiCollector).
 */
class WiFiSettingsActivity : InjectedActivity(), VgSmartBaseActivity {

    override fun inject(component: Any) {
        (component as app.wifi.coroutines.DetailActivityInjector).injectWiFiSettingsActivity(this)
    }

    /**
     * A Lazy; its view model is created on the first read of value.
     */
    val dataStoreViewModel = viewModels<DataStoreViewModel>()
    lateinit var binding: CardItemBinding
    /**
     * False unless the intent carries is_from_remote set to true.
     */
    var isFromRemote = false

    override fun createRootLayout(): ConstraintLayout {
        val root = layoutInflater.inflate(R.layout.activity_wifi_settings, null, false) as ConstraintLayout
        binding = CardItemBinding(root, root.findViewById<Toolbar>(R.id.toolbar), root.findViewById(R.id.body_view),
            root.findViewById(R.id.footer_view), 0)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast fails unless the view passed in as the header is a Toolbar.
        val toolbar = binding.headerView as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener(ClickDispatcher2(this, 20))
        isFromRemote = intent.getBooleanExtra("is_from_remote", false)
        lifecycleScope.launch { WifiSettingsUiCollector(this@WiFiSettingsActivity).collectUiStates() }
        // Requested only on a fresh start; after a configuration change the view model survives
        // and the request is not repeated.
        if (savedInstanceState == null) {
            dataStoreViewModel.value.getMyProductByUserAssetsId(intent.getIntExtra("user_assets_id", -1))
        }
    }
}
