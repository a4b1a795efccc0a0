/*
 * Builds its binding by hand from the inflated root and its container and toolbar, sets that root
 * as content, and wires the toolbar with an up arrow. It then requests the product by id from the
 * view model and collects on the lifecycle scope, which stops when the activity is destroyed.
 */
package com.lorriro.smart.view.stabilizer

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import app.databinding.FragmentContainerBinding
import app.stabilizer.InjectableAcFilterReminderActivity
import app.stabilizer.StabilizerAcFilterCoroutine
import app.ui.adapter.ClickDispatchListener2
import app.viewmodel.ConfigurationViewModel
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/**
 * Loads the product given by "user_assets_id" and then shows StabilizerAcFilterReminderFragment
 * for it; a failed load closes the screen.
 */
class StabilizerAcFilterReminderActivity : InjectableAcFilterReminderActivity() {

    lateinit var binding: FragmentContainerBinding

    /**
     * Holds the Lazy itself; each .value read returns one view model, created on the first read,
     * which here happens in onCreate.
     */
    val viewModelDelegate = viewModels<ConfigurationViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_stabilizer_ac_filter_reminder, null) as ConstraintLayout
        binding = FragmentContainerBinding(
            root,
            root.findViewById<FragmentContainerView>(R.id.fragment_container),
            root.findViewById<Toolbar>(R.id.toolbar),
            0
        )
        setContentView(root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener(ClickDispatchListener2(this, 21))
        // An absent extra passes 0 as the id.
        viewModelDelegate.value.getMyProductByUserAssetsId(intent.getIntExtra("user_assets_id", 0))
        lifecycleScope.launch { StabilizerAcFilterCoroutine(this@StabilizerAcFilterReminderActivity).collect() }
    }
}
