/*
 * Inflates the binding in createRootLayout, which onCreate relies on. onCreate then gives the
 * pager its adapter, makes the button open login, and starts the auto-slide job on the lifecycle
 * scope so it stops when the activity is destroyed.
 */
package com.lorriro.smart.view.welcome

import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.ui.adapter.TabPagerAdapter5
import app.welcome.ActivityInjector
import app.welcome.WelcomeAutoSlideJob
import com.lorriro.smart.view.login.LoginActivity
import databinding.ActivityWelcomeBinding
import kotlinx.coroutines.launch
import startup.InjectedActivity

/** First-launch carousel of three welcome pages that slide on their own; "Get started" opens login. */
class WelcomeActivity : InjectedActivity() {

    lateinit var binding: ActivityWelcomeBinding
    /**
     * Nothing here assigns it, so it must be set before onCreate reads it.
     */
    lateinit var pagerAdapter: TabPagerAdapter5

    override fun inject(component: Any) {
        (component as ActivityInjector).injectWelcomeActivity(this)
    }

    override fun createRootLayout(): ConstraintLayout {
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.titleView.adapter = pagerAdapter
        binding.btGetStarted.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            // Finishing removes this screen from the back stack, so Back from login does not
            // return to it.
            finish()
        }
        lifecycleScope.launch { WelcomeAutoSlideJob(this@WelcomeActivity).run(this) }
    }
}
